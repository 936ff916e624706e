/*
 * Presenter contract for refund details: load, submit or cancel a refund, and read back the
 * detail.
 */
package com.melrovel.fu.service.presenters;

import com.melrovel.fu.domain.RefundDetailInfo;

public interface IRefundDetailPresenter {
    void loadDetail();

    void submitRefund();

    void cancelRefund();

    RefundDetailInfo getDetailInfo();
}
