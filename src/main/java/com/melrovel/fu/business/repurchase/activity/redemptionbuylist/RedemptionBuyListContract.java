package com.melrovel.fu.business.repurchase.activity.redemptionbuylist;

import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListItemView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListWelfareView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyShopCartItemView;
import android.view.View;
import com.melrovel.fu.business.repurchase.bean.RedemptionActivityStatusBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListSubmitBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionGoodsCheckBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;

public interface RedemptionBuyListContract {

    /**
     * Adds no methods of its own. It only merges the item, welfare, cart and spec-confirm callbacks so
     * one presenter object can serve all of them.
     */
    interface IPresenter extends RedemptionBuyListItemView.RedemptionBuyListGoodsHandle, RedemptionBuyListWelfareView.RedemptionBuyListWelfareHandle,  SpecConfirmListener, RedemptionBuyShopCartItemView.RedemptionShopCartHandle {
    }

    /**
     * View side of the redemption buy list contract. Every method returns void, so each is a display
     * or state change the presenter requests, with nothing reported back through it.
     */
    interface IView {

        void showNetworkError();

        void showErrorMessage(String errorMessage);

        void showEmptyView();

        void showBuyList(RedemptionBuyListBean redemptionBuyListBean);

        void showBackDialog(RedemptionBuyListBean.BackDialogInfo backDialogInfo);

        void updateActivityStatus(boolean isRedeemLimitEnable , RedemptionActivityStatusBean redemptionActivityStatusBean);

        void onLoadComplete();

        void finishPage();

        void showToast(String toast);

        void bindItemView(View view, int position, boolean isItemTypeSu, String itemId, String processId);

        /**
         * Unlike showGoodsStatus, this variant also receives the goods item itself alongside its
         * position.
         */
        void updateGoodsStatus(int position, RedemptionBuyListGoodsItemBean goodsItem, RedemptionBuyListGoodsStatusBean goodsStatusBean);

        /**
         * Mirrors showSpecInfo, but the goods item is passed in addition to the position and ids.
         */
        void updateSpecInfo(int position, RedemptionBuyListGoodsItemBean goodsItem, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String itemId, String processId);

        void updateCartCount(int count);

        void setSubmitEnabled(boolean isItemTypeSu, String itemId, String processId);

        void showSuItemDetail(String processId, SuItemModel suDetailModel);

        void showGoodsStatus(int position, RedemptionBuyListGoodsStatusBean goodsStatusBean);

        void showSpecInfo(int position, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String itemId, String processId);

        void showGoodsCheck(int position, RedemptionGoodsCheckBean redemptionGoodsCheckBean);

        void showSubmitResult(RedemptionBuyListSubmitBean redemptionBuyListSubmitBean);

        void showSubmitProgress();

        /**
         * Receives the item bean together with the same view, position and ids that bindItemView
         * takes.
         */
        void showGoodsItemView(RedemptionBuyListGoodsItemBean redemptionGoodsItem, View view, int position, boolean isItemTypeSu, String itemId, String processId);

        void updateGoodsItem(RedemptionBuyListGoodsItemBean redemptionGoodsItem, int position);

        void setGoodsItemSelected(boolean isSelect, RedemptionBuyListGoodsItemBean redemptionGoodsItemBean);

        /**
         * Takes no count, unlike updateCartCount, which is given the value to show.
         */
        void refreshCartCount();

        void setItemChecked(int position, boolean isChecked, String itemId, String processId);

        void clearSelection();

        void showGoods(RedemptionBuyListGoodsBean redemptionGoodsBean);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }
}
