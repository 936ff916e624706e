/*
 * Post-login rights query result: a source code, toast and router URL, all as text.
 */
package com.melrovel.fu.model.rights;

public class RightsQueryAfterLoginModel {
    public String routerSource;// 来源：1--过节有礼
    public String toast;
    public String routerUrl;
}
