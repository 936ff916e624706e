/*
 * Cart welfare banner data: a title, text pieces, a pay price string and a card batch id.
 * isShowWelfare() is true only for the exact flag "1".
 */
package com.melrovel.fu.domain.shopcar;

/**
 * @Description: 购物车推荐文案信息
 */
public class ShopCarInfoRepurchaseWelfareInfoBean {

    public String isShowWelfare; // 是否显示再次购买文案
    public String welfareText;// 再次购买文案
    public String welfareTitle;// 再次购买文案
    public String welfareRedText;// 再次购买文案
    public String welfareSubText;// 再次购买文案
    public String welfarePayPriceStr;// 文案
    public String virtualCardBatchId;


    public boolean isShowWelfare() {
        return "1".equals(isShowWelfare);
    }
}
