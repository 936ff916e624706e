/*
 * Paged model for a new-product sub page: paging counters and a list of template groups, each
 * wrapping a list of TemplateBean product cards. TemplateBean holds the card fields as plain
 * public values with no logic.
 */
package com.melrovel.fu.domain.middlepage;

import com.melrovel.fu.model.template.LabelModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description 五级页面：新品聚合页>推荐、最热、最新(点击后进入一级页面) model类
 */
public class NewProductSunCategoryBean {

    public int pageIndex;
    public int pageSize;
    public int pageCount;

    public static class TemplateProductListBean{

        public List<TemplateBean> data;

    }


    public static class TemplateBean{

        public String routerUrl;

        public String mainTitle;

        public String subtitle;

        public String image;

        public String longImage;

        public String supplierId;

        public String productId;

        public String priceStr;

        public String priceCent;

        public String otherRouterUrl;

        public String otherGoodShowTimeInfo;

        /**
         * Read from the JSON key discountPriceStr, not from originalPriceStr.
         */
        @SerializedName(value = "discountPriceStr")
        public String originalPriceStr;

        public List<LabelModel> labels;

        public String isHasBuy;

        public String hasBuyToast;

        public String thirdContent;

        public String goodStatus;

        //是否展示日期限购文案 0-不展示 2-展示
        public String isShowLimitDiscountStyle;

        /*当前是否有优惠能力（拼团，爆品，秒杀）*/
        public String isShowIcon;

        public String suId;

        //付费专享
        public String expireDate;

    }

    /**
     * Each element is a group whose data list holds the product cards.
     */
    public List<TemplateProductListBean> templateProductList;

}
