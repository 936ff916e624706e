/*
 * Holds one token string and nothing else.
 */
package com.melrovel.fu.model.login;

public class VerifySmsCodeModel {

    public String smsToken;
}
