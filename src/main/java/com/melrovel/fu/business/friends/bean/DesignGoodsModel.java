package com.melrovel.fu.business.friends.bean;

/**
 * 定制商品
 */
public class DesignGoodsModel {
    public String suId;//分享商品的id
    public String image;//封面图片
    /**
     * Price in cents, held as a string; for example, "1999" is 19.99.
     */
    public String priceCent;//价格 单位分
    public String priceStr;//价格字符串
    public String customCoffeeId;
    public String designId;
    public String goodsType;//商品类型
    public String isShowHasDistributed;
    public String mainTitle;//显示文案
    /**
     * Starts false.
     */
    public boolean isSelected;//是否选中商品
}
