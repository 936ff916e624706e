/*
 * Prompt text and jump route for one login entry.
 */
package com.melrovel.fu.model.privilege;

public class LoginEntryRouteBean {
    public String privilegeText;//提示文案
    public String routerUrl;//跳转URL
}
