/*
 * Result of a rights change; changeResult is a string status, so compare it as text.
 */
package com.melrovel.fu.model.rights;

public class ChangeRightsBean {
    public String changeResult;//0等待商家变更，1变更成功，2变更失败
    public String toast;
    public String routerUrl;
}
