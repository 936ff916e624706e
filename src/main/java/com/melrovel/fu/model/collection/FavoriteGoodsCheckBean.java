/*
 * Holds one router URL string and no other state or logic.
 */
package com.melrovel.fu.model.collection;

public class FavoriteGoodsCheckBean {
    //商品失效原因跳转
    public String routerUrl;
}
