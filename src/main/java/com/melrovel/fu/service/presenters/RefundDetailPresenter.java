/*
 * Shows the details of one refund on an IRefundDetailView and lets the user cancel it.
 * submitRefund fetches the detail for the view's refund id through NetApi.getRefundDetail, keeps
 * the parsed RefundDetailInfo, and tells the view to refresh. cancelRefund sends the stored
 * refund's id to NetApi.cancelRefund. cancelRefund reads the stored detail, so a successful
 * submitRefund response must come first, and getDetailInfo returns null until then. Each request
 * shows a loading state on the view, and both of its callbacks hide it again.
 */
package com.melrovel.fu.service.presenters;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IRefundDetailView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.RefundDetailInfo;

import org.json.JSONObject;

public class RefundDetailPresenter implements IRefundDetailPresenter {
    private IRefundDetailView view;
    private RefundDetailInfo refundDetail;

    public RefundDetailPresenter(IRefundDetailView view) {
        this.view = view;
    }

    @Override
    public void loadDetail() {
        view = null;
    }

    @Override
    public void submitRefund() {
        view.showLoading3();
        // The view's refund id and tag are read when the request is built, not when the response
        // arrives.
        NetApi.getRefundDetail(new GsonCallback<RefundDetailInfo>(RefundDetailInfo.class) {
            @Override
            public void onSuccess(RefundDetailInfo responseObject) {
                view.hideLoading();
                view.showRefundFailure();
                // The response is stored before onDataRefresh, so the view can read it through
                // getDetailInfo while it refreshes.
                refundDetail = responseObject;
                view.onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                view.hideLoading();
                view.showNetErrorView();
                view.showRefundSuccess();
                view.showMessage(error.getMessage());
            }
        }, view.getRefundId(), view.getTag());
    }

    @Override
    public void cancelRefund() {
        view.showLoading3();
        // refundDetail must already be set by a successful submitRefund response; if it is still
        // null, this dereference throws before any request is sent.
        String refundId = refundDetail.getRefundInfo().getRefundID();
        NetApi.cancelRefund(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                view.hideLoading();
                view.showToast2(R.string.refund_cancel_refund_success);
                view.showRefundProgress();
            }

            @Override
            public void onFail(BYError error) {
                view.showMessage(error.getMessage());
                view.hideLoading();
            }
        }, refundId, view.getTag());
    }

    @Override
    public RefundDetailInfo getDetailInfo() {
        return refundDetail;
    }
}
