package com.melrovel.fu.business.cashback.cashbackchannel;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackCardConvertResultBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackCardConvertStatusBean;

/**
 * Contract between the screen and its presenter.
 */
public interface CashbackConvertContract {

    /**
     * Screen callbacks for cashback card conversion. The result and the status each have their own
     * failure callback.
     */
    interface IView {
        void onConvertResult(CashbackCardConvertResultBean cashbackCardConvertResultBean);
        void onConvertStatus(CashbackCardConvertStatusBean cashbackCardConvertStatusBean);
        void onConvertFailed(BYError error);
        void onConvertStatusFailed(BYError error);
    }
}
