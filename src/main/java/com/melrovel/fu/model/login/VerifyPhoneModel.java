/*
 * Holds two phone-check flags, both as strings rather than booleans.
 */
package com.melrovel.fu.model.login;

public class VerifyPhoneModel {

    public String isRegisted;
    public String isValidPhone;
}
