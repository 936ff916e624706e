/*
 * Failure toast and optional route returned after a privilege is sent.
 */
package com.melrovel.fu.model.privilege;

public class PrivilegeSendBean {
    public String receivingStatusToast;//领取失败Toast，如果没有值提示：“下手太慢~下次要快点哦~”
    public String routerUrl;//若存在则跳往补赠页，若不存在则领取成功跳到分享页
}
