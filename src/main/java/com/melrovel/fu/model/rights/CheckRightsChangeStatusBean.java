/*
 * Status check result, holding the status code as text plus a toast message.
 */
package com.melrovel.fu.model.rights;

public class CheckRightsChangeStatusBean {
    public String rightsChangeStatus;//0等待商家变更，1变更成功，2变更失败
    public String toast;
}
