package com.melrovel.fu.business.gift.activity.orderconfirm;

import com.melrovel.fu.business.gift.bean.GiftPackageCoverBean;
import com.melrovel.fu.business.gift.bean.GiftOrderConfirmWithPayBean;
import com.melrovel.fu.model.order.PaymentMethodModel;
import java.util.List;

public interface GiftOrderConfirmContract {

    /**
     * Presenter for the gift order confirm page. All prices it works with are cents held as long.
     */
    interface IPresenter {
        void loadMobile();
        void loadOrderConfirm();
        /**
         * num must be from 1 to the order's maxNum, else the call does nothing.
         */
        void changeProductNum(int num, String suId);
        void checkRemainderLimit();
        void setReachLimit();
        void showTotalPrice();
        void submit();
        void submitWithPassword(String password);
        void checkGiftMessage(GiftPackageCoverBean giftPackageCoverBean);
    }

    interface IView {
        void setTotalPrice(String totalPrice);
        /**
         * parsePictureRatio is the cover image reduce ratio; the presenter passes 50 when the order
         * gives none.
         */
        void showGiftPackageCovers(List<GiftPackageCoverBean> covers, int parsePictureRatio);
        void showProductList(List<GiftOrderConfirmWithPayBean.ProductInfo> productList, String sendTip, String bagSendType, String giftType, String maxNum);
        void showGiftPackageOrder(GiftOrderConfirmWithPayBean.GiftPackageOrderInfo giftPackageOrderInfo);
        void hideCoverSection();
        void showPayWays(PaymentMethodModel payWays);
        void showPasswordInput();
        void showPasswordError(String s);
        void showLimitTip(String reachLimitTip);
        void showPasswordLockedTip(String message);
        void navigateToPayFailed(String orderId, String orderType);
        void navigateToPaySuccess(String orderId, String orderType);
        void finishOrderPage();
        void clearPasswordInput();
        void resetSubmitState();
        void setPasswordEnabled(boolean b);
        void showSubmitLoading();
        void hideSubmitLoading();
        void showLoading();
        void hideLoading();
        void showNoMobile();
        void showMobile(String mobile);
        void showSetPasswordDialog();
        void setRemainderText(String formatCents);
        void setRemainderChecked(boolean canRemainder);
        /**
         * isReachLimit is also true when the order carries no remainder info.
         */
        void setRemainderState(boolean showRemainder, boolean isReachLimit);
        void showOrderContent();
        void setSubmitEnabled(boolean b);
        void resetPage();
        void showErrorView();
        /**
         * Read back right after setRemainderChecked to price and submit, so it must report the state
         * just set.
         */
        boolean isRemainderChecked();
        void showGiftPackageCover(GiftPackageCoverBean giftPackageCoverBean);
        void showToast(String message);
        void setProductNum(int num);
        String getBiCtp();
        String getBiStp();
        GiftPackageCoverBean getGiftPackageCover();
    }
}
