/*
 * Holds one public text field, content, and has no logic.
 */
package com.melrovel.fu.model.login;

public class LoginBagTipsBean {

    public String content;
}
