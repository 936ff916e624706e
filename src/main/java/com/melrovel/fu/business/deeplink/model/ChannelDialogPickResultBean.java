/*
 * Holds a link address and a toast message as two public strings, with no behaviour.
 */
package com.melrovel.fu.business.deeplink.model;

public class ChannelDialogPickResultBean {

    /**
     * 专属链接地址
     */
    public String routerUrl;
    /**
     * toast弹窗提示内容
     */
    public String toastMsg;
}
