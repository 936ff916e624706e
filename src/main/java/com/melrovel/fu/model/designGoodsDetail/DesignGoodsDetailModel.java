/*
 * Holds the goods detail page data for a designed product, filled from JSON through Gson
 * SerializedName keys, and decides whether the product can be acted on. suMap maps each su id to
 * its SuItemModel, and suData.suID names the currently selected key in it. hasStore scans suMap
 * for any entry with storeNum "1", gated by modelType. isHasStoreAndEnough combines that result
 * with shelfStatus and shows a toast through the given Context when the answer is no.
 */
package com.melrovel.fu.model.designGoodsDetail;

import android.content.Context;

import com.melrovel.design.module.ShareImageInfo;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyBean;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.fu.model.goodsDetail.QuestionAndAnswerInfo;
import com.melrovel.fu.model.goodsDetail.RecommendGoodsModel;
import com.melrovel.fu.model.goodsDetail.SimpleCommentInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.goodsDetail.TipsModel;
import com.melrovel.ui.BYMyToast;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A SerializedName that matches its field name still pins the JSON key, so renaming such a field
 * does not change what Gson reads.
 */
public class DesignGoodsDetailModel {

    /**
     * 0-本地 3-图集 4-3D
     */
    @SerializedName("modelType")
    public String modelType;

    /**
     * 领取链接
     */
    public String giftLoginRouterUrl;

    /**
     * 非赠送链接
     */
    @SerializedName("channelLoginRouterUrl")
    public String channelLoginRouterUrl;

    /**
     * 第三步:看了还看 和 查看达人店铺
     */
    @SerializedName("recommendProduct")
    public RecommendProductModel recommendProduct;

    /**
     * 第一步上部分:3D模型model
     */
    @SerializedName("designAR")
    public DesignAR designAR;

    /**
     * This field has no annotation, so Gson reads it from the key designerId by field name, and
     * renaming the field changes the expected key.
     */
    public String designerId;

    @SerializedName("shortGoodsName")
    public String shortGoodsName;

    /**
     * 跳转至设计作品详情
     */
    public String designRouterUrl;

    /**
     * 是否显示送人按钮 0否，1是
     */
    public String isShowGiftBtn;


    public BigVInAndProductsInfoBean bigVInAndProductsInfo;


    /**
     * 展示3d模型  0不展示   1展示
     * 可能存在3D模型不展示的情况
     */
    public String isShow3D;

    /**
     * 定制下边价格区文案例如：过期商品下架商品售罄文案等
     */
    @SerializedName("tips")
    public TipsModel tips;

    /**
     * 第一步分下部分:商品图片列表
     */
    @SerializedName("imgList")
    public List<String> imgList;

    /**
     * 锤子动画的商品图片
     */
    @SerializedName("customAdImageUrl")
    public String customAdImageUrl;

    /**
     * 锤子动画的点击链接商品图片
     */
    @SerializedName("customAdImageRouterUrl")
    public String customAdImageRouterUrl;

    /**
     * 第一步:右上角按钮model
     */
    @SerializedName("shareImageInfo")
    public ShareImageInfo shareImageInfo;

    /**
     * 第二步:礼遇(其中周边是单独的style)
     */
    @SerializedName("reward")
    public RewardModel reward;

    /**
     * 第二步:优惠(券)
     */
    @SerializedName("policy")
    public List<PolicyItemModel> policy;

    /**
     * 第二步 标题Ui修改添加的详情等
     */
    @SerializedName("salePoint")
    public String salePoint;
    /**
     * Read from the JSON key questionAndAnswer, which differs from the field name.
     */
    @SerializedName("questionAndAnswer")
    public QuestionAndAnswerInfo questionAndAnswerInfo;

    /**
     * 第一步中部:商品评价
     */
    @SerializedName("commentInfo")
    public SimpleCommentInfo commentInfo;

    /**
     * 规格列表
     */
    @SerializedName("specList")
    public List<SpecModel> specList;

    /**
     * su商品信息列表
     */
    @SerializedName("suMap")
    public HashMap<String, SuItemModel> suMap;

    /**
     * supplierID(供应商ID)
     */
    @SerializedName("supplierID")
    public String supplierID;

    /**
     * 商品名称
     */
    @SerializedName("goodsName")
    public String goodsName;

    /**
     * 商品ID
     */
    @SerializedName("spuId")
    public String spuId;

    /**
     * 收货地址
     */
    @SerializedName("address")
    public DeliveryAddressBean address;

    /**
     * 普通客服电话
     */
    @SerializedName("supplierTel")
    public String supplierTel;

    /**
     * 商品详情分享链接
     */
    @SerializedName("goodsDetailUrl")
    public String goodsDetailUrl;

    /**
     * 商品详尺码分享链接
     */
    @SerializedName("sizeDetailUrl")
    public String sizeDetailUrl;


    /**
     * 高级客服 包含电话 排队id 客服id
     */
    @SerializedName("live800Info")
    public Live800Info live800Info;

    /**
     * 更多商品
     */
    @SerializedName("moreProduct")
    public List<RecommendGoodsModel> moreProduct;

    /**
     * 当前选中的商品规格信息
     */
    @SerializedName("suData")
    public SuData suData;

    /**
     * 上下架状态 0为下架
     */
    @SerializedName("shelfStatus")
    public String shelfStatus;

    /**
     * A top-level suID separate from suData.suID; neither hasStore nor isHasStoreAndEnough reads
     * either one.
     */
    @SerializedName("suID")
    public String suID;

    @SerializedName("stockStyle")
    public String stockStyle;

    @SerializedName("renderRotation")
    public String renderRotation;

    @SerializedName("customDurationStr")
    public String customDurationStr;

    @SerializedName("customPriceStr")
    public String customPriceStr;

    @SerializedName("manufacturerLabel")
    public List<ManufacturerLabel> manufacturerLabel;

    /**
     * Like shopCarRouterUrl below, this field is unannotated, so its JSON key is the field name.
     */
    public GoodsDetailManufacturerSupplyBean manufacturerSupply;

    public String shopCarRouterUrl;

    /**
     * Pairs the selected spec string with its suMap key; to get the selected item, look up suMap
     * with suID.
     */
    public static class SuData {
        /**
         * 当前选择的商品规格拼接week
         */
        @SerializedName("specKey")
        public String specKey;
        /**
         * 当前选择的商品规格在suMap中key
         */
        @SerializedName("suID")
        public String suID;
    }

    /**
     * 是否有标签库存不足
     *
     * @return
     */
    public boolean hasStore() {
        // A missing or empty suMap means no stock, so the method returns false before looking at
        // modelType.
        if (suMap == null || suMap.values().size() == 0) {
            return false;
        }
        boolean hasStore = false;
        Collection<SuItemModel> modelCollection = suMap.values();
        // Only modelType "0", "1", "2", "3" and "4" are checked. Any other value, including null,
        // returns false.
        if ("1".equals(modelType) || "2".equals(modelType)) {
            // Stops at the first non-null item whose storeNum is exactly "1"; null items and other
            // storeNum values such as "2" are skipped.
            for (SuItemModel itemModel : modelCollection) {
                if (itemModel != null && "1".equals(itemModel.storeNum)) {
                    hasStore = true;
                    break;
                }
            }
        } else if ("0".equals(modelType) || "3".equals(modelType) || "4".equals(modelType)) {
            // This branch uses the same test as the one above: any non-null item with storeNum "1"
            // makes the result true.
            for (SuItemModel itemModel : modelCollection) {
                if (itemModel != null && "1".equals(itemModel.storeNum)) {
                    hasStore = true;
                    break;
                }
            }
        }

        return hasStore;
    }

    /**
     * 判断上下架、是否有标签，是否库存不足
     *
     * @return
     */
    public boolean isHasStoreAndEnough(Context context) {
        boolean isHasStoreAndEnough = false;

        // The shelf check comes first, so an off-shelf product shows only the off-shelf toast even
        // when it also has no stock.
        if ("0".equals(shelfStatus)) {//下架
            BYMyToast.makeShortToast(context, "商品已下架").show();
        } else if (!hasStore()) {//无库存
            // Example: shelfStatus "1" with modelType "7" gets false from hasStore, so this toast
            // appears even when there are in-stock items.
            BYMyToast.makeShortToast(context, "原材料库存不足").show();
        } else {//可点击
            // Reached only when shelfStatus is not "0" (null included) and hasStore is true; no
            // toast is shown.
            isHasStoreAndEnough = true;
        }
        return isHasStoreAndEnough;
    }

}
