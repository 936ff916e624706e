/*
 * Holds a verification code as a single string.
 */
package com.melrovel.fu.model.rights;

public class VerifyCodeResult {
    public String verifyCode;
}
