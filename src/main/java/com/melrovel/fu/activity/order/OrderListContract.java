package com.melrovel.fu.activity.order;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.adapter.OrderListAdapter;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.domain.orderlist.OrderListShareCheckModel;

/**
 * 订单列表的view与presenter约定
 */
public interface OrderListContract {

    /**
     * Presenter contract; all it adds is the adapter's order-button click callbacks.
     */
    interface IOrderListPresenter extends OrderListAdapter.OnOrderBtnClickListener {

    }

    /**
     * View side of the order list contract. The presenter pushes loaded lists, errors, share checks
     * and cashback share data through it, some with an extra cache string.
     */
    interface IOrderListView {

        void showOrderList(OrderListModel orderListModel);

        void showOrderListForType(OrderListModel orderListModel, String cache);

        void showLoadError(BYError error);

        void showError(BYError error, String cache);

        void showRefreshError(BYError error);

        void showCancelError(BYError error);

        void refreshOrderList();

        void refreshOrder(String orderId);

        void showOrderBean(OrderListModel.OrderListBean bean);

        void showShareCheck(OrderListShareCheckModel orderListShareCheckModel, String title, String imgUrl, String openId, String shareType);

        void showCashbackShare(CashbackShareInfoBean cashbackShareInfoBean);
    }
}
