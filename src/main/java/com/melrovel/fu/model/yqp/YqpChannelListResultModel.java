/*
 * Gson-mapped page of channel products with paging, a close flag, a user type code and a privilege
 * flag. Several fields accept two JSON keys through @SerializedName alternates, so one class reads
 * responses that use either naming. When both keys appear, the value read last wins.
 */
package com.melrovel.fu.model.yqp;

import com.melrovel.fu.model.template.LabelModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YqpChannelListResultModel implements Serializable {
    @SerializedName("isNewUser")
    public String isNewUser;//1有道具卡 && 是新用户;2有道具卡&&不是新用户;3不是新用户&&无道具卡;4 保
    /**
     * Paging values are ints and default to 0 when absent.
     */
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageCount")
    public int pageCount;
    @SerializedName("isClose")
    public String isClose;
    public String showPrivilegeInfo;

    @SerializedName(alternate = "productList", value = "list")
    public List<ProductInfo> list;

    public static class ProductInfo {
        /**
         * Gson reads either key into manufacturer but writes only "manufacturer" when serializing.
         */
        @SerializedName(alternate = "background", value = "manufacturer")
        public String manufacturer;
        public String image;
        public String title;
        @SerializedName(alternate = "priceStrBeforeGroup", value = "beforePriceStr")
        public String beforePriceStr;
        @SerializedName(alternate = "priceStrAfterGroup", value = "afterPriceStr")
        public String afterPriceStr;
        public String suId;
        public String routerUrl;

        public String btnText;
        public String salePoint;
        public String priceStrBeforeGroupText;
        public String priceStrAfterGroupText;
        public String priceText;
        public String btnPriceStr;

        //优享吧活动列表额外字段
        //万人团
        public String friendBuyStr;
        public String commonPrivilegeStr;
        //下面2个字段是给八折购用的
        public String discountsPriceCent;
        public String discountsPriceStr;
        /**
         * labels reuses LabelModel from the template model package; like the other unannotated
         * fields below, it stays null when the response omits it.
         */
        public List<LabelModel> labels;
        public String commentInfo;
        public String groupReducedPriceCent;
        public String groupReducedPriceStr;
    }

}
