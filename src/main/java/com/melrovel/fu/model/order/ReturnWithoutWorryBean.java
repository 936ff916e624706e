/*
 * Holds a dialog background, an isShow flag and a title, all as strings.
 */
package com.melrovel.fu.model.order;

public class ReturnWithoutWorryBean {
    public String dialogBg;
    //有效期内是否开启无忧返功能
    public String isShow;
    public String title;
}
