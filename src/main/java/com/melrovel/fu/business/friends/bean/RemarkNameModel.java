/*
 * Holds a single remark-name string returned by the server.
 */
package com.melrovel.fu.business.friends.bean;

public class RemarkNameModel {
    public String remarkName; //备注名，0：未备注，其他：备注的名字
}
