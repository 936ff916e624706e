/*
 * Holds a welfare check's result: an outcome string, a router link and error toast text.
 */
package com.melrovel.fu.business.superWelfare.myWelfare.bean;

/**
 * 福利校验结果
 */
public class CheckResultBean {
    public String checkResult;

    public String routerUrl;

    //错误提示
    public String errorToast;
}
