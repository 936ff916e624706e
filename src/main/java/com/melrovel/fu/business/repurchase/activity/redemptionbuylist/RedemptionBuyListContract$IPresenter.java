package com.melrovel.fu.business.repurchase.activity.redemptionbuylist;

import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListItemView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListWelfareView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyShopCartItemView;

/**
 * Adds no methods of its own. It only merges the item, welfare, cart and spec-confirm callbacks so
 * one presenter object can serve all of them.
 */
public interface RedemptionBuyListContract$IPresenter extends RedemptionBuyListItemView.RedemptionBuyListGoodsHandle, RedemptionBuyListWelfareView.RedemptionBuyListWelfareHandle,  SpecConfirmListener, RedemptionBuyShopCartItemView.RedemptionShopCartHandle {
}
