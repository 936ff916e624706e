package com.melrovel.fu.business.cashback.cashbackdetail;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.cashbackdetail.model.CashbackDetailBean;

/**
 * Screen side of the cashback detail page. The presenter calls one of these per finished load, and
 * only while it still holds the view.
 */
public interface CashbackDetailContract$IView {
    void showDetail(CashbackDetailBean data);

    void showError(BYError error);
}
