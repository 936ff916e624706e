package com.melrovel.fu.activity.order;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.domain.orderlist.OrderListShareCheckModel;

/**
 * View side of the order list contract. The presenter pushes loaded lists, errors, share checks
 * and cashback share data through it, some with an extra cache string.
 */
public interface OrderListContract$IOrderListView {

    void showOrderList(OrderListModel orderListModel);

    void showOrderListForType(OrderListModel orderListModel, String cache);

    void showLoadError(BYError error);

    void showError(BYError error, String cache);

    void showRefreshError(BYError error);

    void showCancelError(BYError error);

    void hideLoading3();

    void showToast7(String msg);

    void showOrderBean(OrderListModel.OrderListBean bean);

    void showShareCheck(OrderListShareCheckModel orderListShareCheckModel, String title, String imgUrl, String openId, String shareType);

    void showCashbackShare(CashbackShareInfoBean cashbackShareInfoBean);
}
