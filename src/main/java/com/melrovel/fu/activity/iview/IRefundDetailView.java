/*
 * Refund-detail screen contract: three outcome states, plus getters for a tag and the refund id to
 * load.
 */
package com.melrovel.fu.activity.iview;

import com.melrovel.base.activity.IBaseView;

public interface IRefundDetailView extends IBaseView {

    void showRefundProgress();
    void showRefundSuccess();
    void showRefundFailure();

    String getTag();

    String getRefundId();
}
