/*
 * Toast text and route returned when a privilege is obtained.
 */
package com.melrovel.fu.model.privilege;

public class ObtainPrivilegeBean {
    public String toast;
    public String routerUrl;
}
