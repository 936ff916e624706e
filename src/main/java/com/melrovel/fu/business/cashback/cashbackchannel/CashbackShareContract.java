package com.melrovel.fu.business.cashback.cashbackchannel;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;

/**
 * Contract between the screen and its presenter.
 */
public interface CashbackShareContract {

    /**
     * Callbacks for CashbackSharePresenter's share info request, success or failure.
     */
    interface IView {

        void onShareInfoLoaded(CashbackShareInfoBean result);

        void onShareInfoFailed(BYError error);

    }
}
