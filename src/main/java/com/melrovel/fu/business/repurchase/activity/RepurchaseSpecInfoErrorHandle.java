/*
 * Sorts a network error by its numeric code into a changed group or an invalid group, using static
 * checks that keep no state.
 */
package com.melrovel.fu.business.repurchase.activity;

import com.melrovel.base.net.BYError;

public class RepurchaseSpecInfoErrorHandle {
    public static boolean isSpecChangedError(BYError error) {
        return error.getCode() == 639016;
    }

    /**
     * Code 639016 matches only isSpecChangedError, and any code not listed here returns false.
     */
    public static boolean isSpecInvalidError(BYError error) {
        return error.getCode() == 639013 || error.getCode() == 639014 || error.getCode() == 639014 || error.getCode() == 639015 || error.getCode() == 639010 || error.getCode() == 639010 || error.getCode() == 639010;
    }
}
