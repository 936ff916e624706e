/*
 * Dialog text, button label and router URL returned after the welfare is received.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

/**
 * 上传任务完成 - 领取福利 返回
 */
public class WelfareReceiveRespBean {
    public String title;
    public String content;
    public String routerUrl;
    public String btnText;
}
