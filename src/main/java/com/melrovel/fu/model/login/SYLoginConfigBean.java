/*
 * Holds two login switches, both kept as strings rather than booleans.
 */
package com.melrovel.fu.model.login;

public class SYLoginConfigBean {
    public String enableOneKeyLogin;
    public String enableWxUnionLogin;
}
