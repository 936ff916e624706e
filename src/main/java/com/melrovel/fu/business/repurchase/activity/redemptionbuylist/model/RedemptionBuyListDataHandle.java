/*
 * Declares the data operations behind the redemption buy list: paging the list, refreshing one
 * item, checking spec, goods and activity status, deleting, clearing all selections and
 * submitting. Every method returns nothing and hands its result to the GsonCallback2 it is given.
 */
package com.melrovel.fu.business.repurchase.activity.redemptionbuylist.model;

import com.melrovel.base.net.GsonCallback2;

public interface RedemptionBuyListDataHandle {
     /**
      * Unlike requestData, this also takes isCalculate and sort; all paging values travel as
      * strings rather than numbers.
      */
     void loadMOreRedemptionBuyList(String startDate,String endDate,String pageNumber,String pageSize,
            String isCalculate, String sort, GsonCallback2 callback);

     void refreshGoodItem(String productTypeId,GsonCallback2 callback);

     void checkRedemptionBuyListGoodsSpec(String productId,String productTypeId,String skuId,GsonCallback2 callback);

     void delRedemptionBuyList(int position,String productId,String productTypeId,String skuId,GsonCallback2 callback);

     void checkActivityStatus(GsonCallback2 callback);

     void cancleAllSelectedRedemptionBuyList(String productTypeId,GsonCallback2 callback);

     void checkGoodsDetailStatus(String productId,String productTypeId,String skuId,String productCount,GsonCallback2 callback);

     void submitRedemptionBuyList(String productType, String productId, String skuId, String productCount, GsonCallback2 callback);

     void requestData(String startDate,String endDate,String pageNumber,String pageSize,GsonCallback2 callback);

}
