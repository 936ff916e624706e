package com.melrovel.fu.business.repurchase.activity;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelListModel;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import org.json.JSONObject;

public interface BuyTwoReturnOneChannelContract {

    /**
     * Callbacks the presenter drives. Head errors show the full error view, list and toast errors show
     * a message, and refresh errors also reload the cart.
     */
    interface IView {
        void showHead(BuyTwoReturnOneChannelHeadModel headModel);

        void showProductList(BuyTwoReturnOneChannelListModel listModel);

        void showShopcart(BuyTwoReturnOneShopcartModel shopcartModel);

        void showHeadError(BYError byError);

        void showListError(BYError byError);

        void showToastError(BYError byError);

        void showRefreshError(BYError byError);

        void onRouteResult(JSONObject response);
    }
}
