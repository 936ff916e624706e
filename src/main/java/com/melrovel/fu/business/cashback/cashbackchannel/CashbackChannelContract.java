package com.melrovel.fu.business.cashback.cashbackchannel;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackHelpBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelCardBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductsBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackFilterInfo;

/**
 * Contract between the screen and its presenter.
 */
public interface CashbackChannelContract {

    /**
     * Screen callbacks for the cashback channel. The presenter calls them only while a view is
     * attached and still reachable.
     */
    interface IView {
        void onCardLoaded(CashbackChannelCardBean cashbackChannelCardBean);
        void onChannelLoaded(CashbackChannelBean cashbackChannelBean);
        void onHelpLoaded(CashBackHelpBean cashBackHelpBean);
        void onRecommendProductsLoaded(CashbackChannelProductsBean cashbackChannelProductsBean);
        void onCategoryProductsLoaded(CashbackChannelProductsBean cashbackChannelProductsBean);
        void onProductsLoaded(CashbackChannelProductsBean cashbackChannelProductsBean);
        void onFilterLoaded(CashbackFilterInfo cashbackFilterInfo);
        void onCategoryProductsFailed(BYError error);
        void onPaySuccess();
        void onChannelFailed(BYError error);
        void onHelpFailed(BYError error);
        void onRecommendProductsFailed(BYError error);
        void onProductsFailed(BYError error);
        void onFilterFailed(BYError error);
    }
}
