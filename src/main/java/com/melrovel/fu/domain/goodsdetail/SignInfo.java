/*
 * Plain holder for sign text and related string fields, with an int glass type.
 */
package com.melrovel.fu.domain.goodsdetail;

public class SignInfo {

    public int glasstype;

    public String halitus_sign_left;

    public String leg_sign_left;

    public String content;

    public String extendInfo;

    public String performExtends;
}
