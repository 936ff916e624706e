/*
 * Describes one page of a user's collected goods, read from the JSON keys pageIndex, pageCount and
 * list through Gson annotations. Each GoodsCollectInfo carries the display text, prices and status
 * flags for one product. It extends TemplateV25FieldMode, so it also inherits whatever fields that
 * type declares. A nested SupplierInfo supplies the route to the supplier's home page.
 */
package com.melrovel.fu.model.collection;

import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsCollectResult {
    /**
     * 当前页码
     */
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 总页数
     */
    @SerializedName("pageCount")
    public int pageCount;

    /**
     * 商品收藏信息列表
     */
    @SerializedName("list")
    public List<GoodsCollectInfo> list;

    /**
     * Prices come in two forms: priceStr is shown as it is, while priceCent is a cent amount kept
     * as a string, so "1990" means 19.90 once converted.
     */
    public static class GoodsCollectInfo extends TemplateV25FieldMode {
        /**
         * 商品id
         */
        public String suId;

        /**
         * 商品图片
         */
        public String image;

        /**
         * 商品名称
         */
        public String mainTitle;

        /**
         * 商品sku信息
         */
        public String subtitle;

        /**
         * 第三行文案左侧文字
         */
        public String thirdContent;

        /**
         * 第四行文案
         */
        public String fourthContent;

        /**
         * 展示用价格（达人定制显示范围价格）
         */
        public String priceStr;

        /**
         * ¥后面价格（单位：分，client自动转化为元）
         */
        public String priceCent;

        /**
         * 跳转商品详情
         */
        public String routerUrl;

        /**
         * 商品上架状态   1-上架   0-不上架
         */
        public String shelfStatus;

        /**
         * 商品有无库存状态    1-有   0-无
         */
        public String shelfStore;

        /**
         * 供应商信息
         */
        public SupplierInfo supplierInfo;

        /**
         * 商品已选标签列表
         */
        public List<LabelModel> labels;

    }

    public static class SupplierInfo {
        /**
         * 点击跳转商家主页
         */
        public String routerUrl;
    }

}
