package com.melrovel.fu.business.cashback.cashbackchannel;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;

/**
 * Callbacks for CashbackSharePresenter's share info request, success or failure.
 */
public interface CashbackShareContract$IView {

    void onShareInfoLoaded(CashbackShareInfoBean result);

    void onShareInfoFailed(BYError error);

}
