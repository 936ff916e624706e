/*
 * Image, show flag and countdown for a privilege goods item. Unlike most of these beans, the
 * countdown is held as an int.
 */
package com.melrovel.fu.model.privilege;

public class MyPrivilegeGoodsBean {
    public String imageUrl;
    public String isShow;
    public int countDown;
}
