/*
 * Implements the redemption buy list data operations by forwarding each call straight to a
 * matching NetApi request, with the tag given at construction added as the last argument. No
 * method parses, caches or checks anything itself, so results and failures arrive only through the
 * GsonCallback2 the caller passes. One instance holds one tag, so every request it issues carries
 * that same tag.
 */
package com.melrovel.fu.business.repurchase.activity.redemptionbuylist.model;

import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.constants.NetApi;

public class RedemptionBuyListModelIml implements RedemptionBuyListDataHandle {
    /**
     * Tag supplied by the owner; it is never read here except to pass it on to NetApi with each
     * request.
     */
    private Object netTag;

    public RedemptionBuyListModelIml(Object netTag) {
        // The tag is stored as given, with no null check.
        this.netTag = netTag;
    }

    /**
     * 追加一页数据
     */
    @Override
    public void loadMOreRedemptionBuyList(String startDate, String endDate, String pageNumber,
            String pageSize, String isCalculate, String sort, GsonCallback2 callback) {
        NetApi.loadMoreRedemptionBuyList(startDate,endDate,pageNumber,pageSize,isCalculate,sort,callback,netTag);

    }

    /**
     * 刷新某一个商品
     */
    @Override
    public void refreshGoodItem(String productId, GsonCallback2 callback) {
        NetApi.refreshRedemptionGoodsItem(productId,callback,netTag);
    }

    /**
     * 校验商品规格
     */
    @Override
    public void checkRedemptionBuyListGoodsSpec(String productId, String productTypeId, String skuId, GsonCallback2 callback) {
        NetApi.checkRedemptionBuyListGoodsSpec(productId,productTypeId,skuId,callback,netTag);
    }

    /**
     * 删除
     */
    @Override
    public void delRedemptionBuyList(int position,String productId, String productTypeId, String skuId, GsonCallback2 callback) {
        NetApi.deleteRedemptionBuyListItem(productId,productTypeId,skuId,callback,netTag);
    }

    /**
     * 检查活动状态
     */
    @Override
    public void checkActivityStatus(GsonCallback2 callback) {
        NetApi.checkRedemptionActivityStatus(callback,netTag);
    }

    /**
     * 取消全部已选
     */
    @Override
    public void cancleAllSelectedRedemptionBuyList(String highQualityActivityId, GsonCallback2 callback) {
        NetApi.cancelAllSelectedRedemptionBuyList(highQualityActivityId,callback,netTag);
    }

    /**
     * 检测商品状态
     */
    @Override
    public void checkGoodsDetailStatus(String productId, String productTypeId, String skuId, String productType, GsonCallback2 callback) {
        NetApi.checkRedemptionGoodsDetailStatus(productId,productTypeId,skuId,productType,callback,netTag);
    }

    /**
     * 提交清单
     */
    @Override
    public void submitRedemptionBuyList(String productType, String productId, String skuId, String productTypeId, GsonCallback2 callback) {
        NetApi.submitRedemptionBuyList(productType,productId,skuId,productTypeId,callback,netTag);
    }

    /**
     * 拉取商品列表
     */
    @Override
    public void requestData(String startDate, String endDate, String pageNumber, String pageSize, GsonCallback2 callback) {
        // Fetches the list for a date range and page without the isCalculate and sort values that
        // loadMOreRedemptionBuyList forwards.
        NetApi.requestRedemptionBuyList(startDate,endDate,pageNumber,pageSize,callback,netTag);
    }



}
