/*
 * Plain holder for one cart row, with every value kept as a String, including the prices and the
 * chosen quantity that ExclusiveAddView parses.
 */
package com.melrovel.fu.business.exclusive.bean;

public class ExclusiveBuyListGoodsItemBean {
    public String title;
    public String exclusivePrice; //专享价
    public String originPrice;
    public String suId; // suid
    public String imageUrl; // 图片
    public String goodsSpec;
    public String chooseNums; //选择的数量
    public String routerUrl;
    public String shopCarItemId; //购物车item id
}
