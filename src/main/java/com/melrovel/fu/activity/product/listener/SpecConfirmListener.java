/*
 * Two callbacks: one for a spec group confirmation with user input and a jumpSuId flag, and one
 * for an item confirmation with order, mp and up ids.
 */
package com.melrovel.fu.activity.product.listener;

import com.melrovel.fu.model.goodsDetail.SuItemModel;

public interface SpecConfirmListener {
    void onSpecConfirm( int specGroupIndex,String  specGroupId,SuItemModel specSelectBean,String userInputContent,boolean jumpSuId);

    void onSpecItemConfirm(String orderId, String mpId, String upId,SuItemModel specSelectBean);
}
