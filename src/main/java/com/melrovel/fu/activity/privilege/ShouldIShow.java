/*
 * Declares two static checks with empty bodies, so calling either one has no effect.
 */
package com.melrovel.fu.activity.privilege;

public final class ShouldIShow {
    public static void checkFirstShow(){
    }

    public static void checkSecondShow(){
    }
}
