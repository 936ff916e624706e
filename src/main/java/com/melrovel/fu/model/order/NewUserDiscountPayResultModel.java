/*
 * Holds the texts of the page shown after a new-user discount order is submitted: page title,
 * title, subtitle and button label.
 */
package com.melrovel.fu.model.order;

public class NewUserDiscountPayResultModel {
    /**
     * 提交成功页标题
     */
    public String pageTitle;
    /**
     * 提交成功页标题下内容
     */
    public String title;
    /**
     * 提交成功页主标题下内容
     */
    public String subtitle;
    /**
     * 提交成功页按钮
     */
    public String buttonTitle;
}
