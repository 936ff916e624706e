package com.melrovel.fu.activity.order;

import com.melrovel.fu.adapter.OrderListAdapter;

/**
 * Presenter contract; all it adds is the adapter's order-button click callbacks.
 */
interface OrderListContract$IOrderListPresenter extends OrderListAdapter.OnOrderBtnClickListener {

}
