/*
 * Holds a distribution result as a status string and a content string.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * @Description:分销
 */
public class DistributeResultModel {

    public String status;
    public String content;
}
