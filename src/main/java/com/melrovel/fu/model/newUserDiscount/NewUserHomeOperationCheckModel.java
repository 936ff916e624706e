/*
 * Holds a toast text and a router URL as two plain public string fields.
 */
package com.melrovel.fu.model.newUserDiscount;

public class NewUserHomeOperationCheckModel {

    public String toast;
    public String routerUrl;
}
