/*
 * Presenter contract for a refund list: load, refresh, apply for a refund by id, and read the
 * orders and title.
 */
package com.melrovel.fu.service.presenters;

import com.melrovel.fu.domain.refundlist.RefundOrder;

import java.util.List;

public interface IRefundListPresenter {
    void loadRefundList();
    void applyRefund(String refundOrderId );

    void refreshRefundList();

    List<RefundOrder> getRefundOrders();

    String getTitle();
}
