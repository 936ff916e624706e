/*
 * Holds the result of saving a report: a code, a message and a follow-up url.
 */
package com.melrovel.fu.business.friends.bean;

public class ReportSaveModel{
    public String code;
    public String message;
    public String url; //jsapi:gotoHome 跳转首页
}
