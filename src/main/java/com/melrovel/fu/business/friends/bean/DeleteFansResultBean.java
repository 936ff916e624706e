/*
 * Holds a fan-removal result string and its toast text.
 */
package com.melrovel.fu.business.friends.bean;

public class DeleteFansResultBean {

    public String deleteResult;
    public String toastContent;//提示文案
}
