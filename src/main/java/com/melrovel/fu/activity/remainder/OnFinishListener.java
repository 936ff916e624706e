/*
 * Callback through which PasswordSetView hands an entered password to its host screen.
 */
package com.melrovel.fu.activity.remainder;

public interface OnFinishListener {
    void onPasswordInput(String password);
}
