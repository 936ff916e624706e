/*
 * Holds a toast string and a router URL returned by a message check.
 */
package com.melrovel.fu.business.friends.bean;

public class MessageCheckModel {
    public String toastStr;//为空，返回字段为空，不弹框，进入消息页面，不为空则弹框
    public String routerUrl;//当提示语为空时，routerurl不为空的话，去指定页面
}
