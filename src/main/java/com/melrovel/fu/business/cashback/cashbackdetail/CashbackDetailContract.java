package com.melrovel.fu.business.cashback.cashbackdetail;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.cashbackdetail.model.CashbackDetailBean;

/**
 * Contract between the screen and its presenter.
 */
public interface CashbackDetailContract {

    /**
     * Screen side of the cashback detail page. The presenter calls one of these per finished load, and
     * only while it still holds the view.
     */
    interface IView {
        void showDetail(CashbackDetailBean data);

        void showError(BYError error);
    }
}
