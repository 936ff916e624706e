/*
 * Drives a refund list screen for one order and the flow for applying a refund from that screen.
 * loadRefundList fetches the order's refund orders into refundOrders and asks the view to refresh.
 * applyRefund first fetches the refund reasons. A null reason list opens a confirm dialog, and any
 * other list opens a RefundReasonDialog. Either path ends in submitRefund, which posts the order
 * id with the chosen reason (or null) and keeps the returned refund id, which getTitle reads back.
 * The view must also be a BYBaseActivity, because the constructor casts it to get request tags,
 * resources and the dialog host.
 */
package com.melrovel.fu.service.presenters;

import android.app.Activity;
import android.app.Dialog;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYCallback;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IRefundListView;
import com.melrovel.fu.activity.order.dialog.RefundReasonDialog;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.refundlist.RefundListInfo;
import com.melrovel.fu.domain.refundlist.RefundOrder;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.order.RefundReason;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.ui.BYMyToast;

import java.util.List;

public class RefundListPresenter implements IRefundListPresenter {
    private IRefundListView view;
    /**
     * Refund id returned by the last successful submitRefund; it is null before that.
     */
    private String refundId;
    /**
     * Message of the last submission failure that carried error code 300025.
     */
    private String refundErrorMessage;
    private BYBaseActivity activity;
    private String orderId;
    /**
     * List from the last successful loadRefundList response; it is null until then and is
     * replaced, not merged, on each reload.
     */
    private List<RefundOrder> refundOrders;

    public RefundListPresenter(IRefundListView view, String orderId) {
        this.view = view;
        this.orderId = orderId;
        // The view and the activity are the same object, so a view that does not extend
        // BYBaseActivity makes construction fail with ClassCastException.
        this.activity = (BYBaseActivity) view;
    }

    @Override
    public String getTitle() {
        return refundId;
    }

    @Override
    public List<RefundOrder> getRefundOrders() {
        return refundOrders;
    }

    @Override
    public void refreshRefundList() {
        view = null;
        activity = null;
    }

    @Override
    public void loadRefundList() {
        view.showLoading3();
        NetApi.getRefundList(orderId, new GsonCallback<RefundListInfo>(RefundListInfo.class) {
            @Override
            public void onSuccess(RefundListInfo responseObject) {
                // The error view is hidden before the refresh, so the screen leaves a failure
                // state from an earlier attempt.
                view.hideNetErrorView();
                view.hideLoading();
                refundOrders = responseObject.refundOrderList;
                view.onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                view.hideLoading();
                view.showMessage(error.getMessage());
                view.showNetErrorView();
            }
        }, activity.getTag());
    }

    /**
     * Used when the server returns no reason list, and the positive button submits without a
     * reason. The parameter shadows the orderId field, so the value captured is the one passed to
     * applyRefund.
     */
    private void showRefundConfirmDialog(final String orderId){
        Dialog promptDialog = BYPromptManager.createLeftCancelRightConfirmDialog((Activity)activity, null, activity.getResources().getString(R.string.apply_refund_msg), "提交", new BYPromptManager.OnPostiveButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                submitRefund(orderId, null);
            }
        },null,null);
        promptDialog.show();
    }
    @Override
    public void applyRefund(final String orderId) {
        view.showRefundList();
        // This request is tagged with activity.getNetTag(), while the other requests here use
        // getTag().
        NetApi.getRefundReasons(orderId,
                new BYCallback<List<RefundReason>>() {

                    @Override
                    public void onFail(BYError error) throws Exception {
                        view.refreshRefundList();
                        BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                    }

                    @Override
                    public void onSuccess(List<RefundReason> responseObject) throws Exception {
                        view.refreshRefundList();
                        // A null list means there are no reasons to pick, so the user only
                        // confirms. Any non-null list, even an empty one, opens the reason picker.
                        if (responseObject == null) {
                            showRefundConfirmDialog(orderId);
                        } else {
                            RefundReasonDialog
                                    .newInstance(
                                            activity,
                                            responseObject,
                                            true,
                                            new RefundReasonDialog.ReasonClickListener() {
                                                @Override
                                                public void onReasonClick(RefundReason reason) {
                                                    // Picking a reason submits at once with that reason.
                                                    submitRefund(orderId, reason);
                                                }
                                            }).show();
                        }
                    }
                }, activity.getNetTag());
    }

    /**
     * Public, so callers can also submit directly. Both callbacks call refreshRefundList on the
     * view first, which pairs with the showRefundList call made before the request.
     */
    public void submitRefund(String orderId, RefundReason reason) {
        view.showRefundList();
        NetApi.getRefundReasonInfo(new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel responseObject) {
                view.refreshRefundList();
                // Stored so that getTitle returns the new refund id after a successful submission.
                refundId = responseObject.refundID;
                view.showToast2(R.string.refund_success);
                view.showRefundEmpty();
            }

            @Override
            public void onFail(BYError error) {
                view.refreshRefundList();
                // Error code 300025 gets its message stored and view.loadMoreRefunds called
                // instead of a shown message; any other code shows its message directly.
                if (error.getCode() == 300025) {
                    refundErrorMessage = error.getMessage();
                    view.loadMoreRefunds();
                } else {
                    view.showMessage(error.getMessage());
                }
            }
        }, orderId, reason, activity.getTag());
    }
}
