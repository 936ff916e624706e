package com.melrovel.fu.business.gift.activity.orderconfirm;

import com.melrovel.fu.business.gift.bean.GiftPackageCoverBean;

/**
 * Presenter for the gift order confirm page. All prices it works with are cents held as long.
 */
public interface GiftOrderConfirmContract$IPresenter {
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
