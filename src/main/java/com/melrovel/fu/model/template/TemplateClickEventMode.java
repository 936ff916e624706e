/*
 * Holds the show type code a clicked template item carries, kept as a string.
 */
package com.melrovel.fu.model.template;

public class TemplateClickEventMode {

    /**
     * 21：表示需要实名认证
     * 22：表示无数据，显示tip，且无跳转
     * 23：表示直接跳转
     */
    public String showType;
}
