/*
 * Image verification data: codeImage as text, plus a string field named s.
 */
package com.melrovel.fu.model.rights;

public class VerifyImageCode {
    public String codeImage;
    public String s;
}
