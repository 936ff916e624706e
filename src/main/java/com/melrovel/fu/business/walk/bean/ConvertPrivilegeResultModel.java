/*
 * Exchange outcome; WalkConvertResultDialog treats isSuccess "1" as success and anything else,
 * null included, as failure.
 */
package com.melrovel.fu.business.walk.bean;

/**
 * 兑换结果页面
 *
 */
public class ConvertPrivilegeResultModel {
    public String isSuccess;
    public String toast;
    public String title;
    public String subtitle;
    public String price;
    public String overTips;
    public String routerUrl;
}
