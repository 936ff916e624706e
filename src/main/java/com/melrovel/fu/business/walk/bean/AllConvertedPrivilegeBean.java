/*
 * Holds one converted privilege record; every field, including the numeric status code, is carried
 * as a string.
 */
package com.melrovel.fu.business.walk.bean;

public class AllConvertedPrivilegeBean {
    public String title;
    public String status;//1:未过期，3：已使用，4：已过期
    public String statusDes;
    public String price;
    public String subtitle;
    public String convertDate;
    public String overDate;
    public String routerUrl;
}
