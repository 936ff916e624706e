/*
 * Holds one recommended goods item for the goods page lists. Most fields are public, but priceCent
 * and priceStr are private with getters and setters; Gson still fills them from keys of the same
 * name because it reads fields directly.
 */
package com.melrovel.fu.model.goodsDetail;

import com.melrovel.fu.model.template.LabelModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendGoodsModel {
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("price")
    public String price;
    @SerializedName("suId")
    public String suId;
    /*  商品标签  */
    public List<LabelModel> labels;
    @SerializedName("showPrivilege")
    public String showPrivilege;//显示特权金
    public String isShowLiveLabel;//直播()
    private String priceCent;//我们自己提交购物车的时候用到的字段（单位：分）
    public String goodsChannel;//商品渠道	1-直购	0-非直购
    private String priceStr;//界面展示的字段（单位：元）
    @SerializedName("isShowIcon")
    public String isShowIcon; //是否展示海淘图标 1-展示  0-不展示 //海淘角标采用labels控制
    @SerializedName("isGroupIcon")
    public String isGroupIcon; //是否展示生活日用品图标 1-展示  0-不展示 //生活日用品角标采用labels控制

    public String productId;


    public String getPriceCent() {
        return priceCent;
    }

    public String getPriceStr() {
        return priceStr;
    }

    /**
     * The setters assign as given and do no conversion between the two, so setPriceCent("1990")
     * leaves priceStr unchanged.
     */
    public void setPriceCent(String priceCent) {
        this.priceCent = priceCent;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }
}
