/*
 * Holds one product that can be attached to a selection post.
 */
package com.melrovel.fu.business.friends.bean;

public class SelectPostProductItemBean {

    public String suId;//商品id
    public String mainTitle;//商品标题
    public String supplierInfo;//品类/描述/供货商
    public String image;//图
    public String customCoffeeId;
}
