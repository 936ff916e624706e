/*
 * Runs the purchase flow for a sub-welfare card. It first asks the server whether buying is
 * allowed, then creates an order and hands its id to the view to start payment. Both requests
 * follow the same pattern: show loading, post signed params tagged with the activity's net tag,
 * hide loading on either outcome, and toast any server message. The view is called only when
 * non-null. Whether createOrder follows a successful check is left to the view, which learns of it
 * through onCouldBuy.
 */
package com.melrovel.fu.business.superWelfare.subWelfare.subselfarepay;

import android.text.TextUtils;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.superWelfare.subWelfare.bean.CheckCouldBuyWelfareResultBean;
import com.melrovel.fu.business.superWelfare.subWelfare.bean.CreateOrderBean;
import com.melrovel.fu.constants.API;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.ui.BYMyToast;

public class SubWelfarePayPresenter {

    protected SubWelfarePayContract.IView view;
    private BYBaseActivity activity;

    public SubWelfarePayPresenter(BYBaseActivity activity, SubWelfarePayContract.IView view) {
        this.activity = activity;
        this.view = view;
        LatestBiParamSourceHolder.savePrevious();
    }

    /**
     * Posts an empty signed request. On success it calls view.onCouldBuy() only when
     * couldBuyWelfare equals "1"; otherwise it toasts errorToast if that is non-empty. A null body
     * just hides loading and stops.
     */
    public void checkCouldBuyWelfare() {
        if (view != null) {
            view.showLoading();
        }
        Net.postWithTag(API.SUB_WELFARE_BUY_CHECK, new TextSignParams(),
                new GsonCallback2<CheckCouldBuyWelfareResultBean>(CheckCouldBuyWelfareResultBean.class) {

                    @Override
                    public void onSuccess(CheckCouldBuyWelfareResultBean checkCouldBuyWelfareResultBean) throws Exception {
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (checkCouldBuyWelfareResultBean == null) {
                            return;
                        }

                        // Any other value, such as "0" or null, takes the toast branch, and with
                        // an empty errorToast the user sees nothing.
                        if (CheckCouldBuyWelfareResultBean.BUY_TYPE_OK.equals(checkCouldBuyWelfareResultBean.couldBuyWelfare)) {
                            if (view != null) {
                                view.onCouldBuy();
                            }
                        } else {
                            if (!TextUtils.isEmpty(checkCouldBuyWelfareResultBean.errorToast)) {
                                BYMyToast.makeShortToast(activity.getContext(), checkCouldBuyWelfareResultBean.errorToast).show();
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        if (view != null) {
                            view.hideLoading();
                        }
                        if (byError != null) {
                            if (!TextUtils.isEmpty(byError.getMessage())) {
                                BYMyToast.makeShortToast(activity.getContext(), byError.getMessage()).show();
                            }
                        }
                    }
                }, activity.getNetTag());
    }

    /**
     * Posts the batch id and price, then passes the returned orderId to view.startPay with "12",
     * true and the caller's requestCode. requestCode is final so the anonymous callback can read
     * it.
     */
    public void createOrder(final int requestCode, String virtualCardBatchId, String cardPrice) {
        if (view != null) {
            view.showLoading();
        }
        TextSignParams params = new TextSignParams();
        params.put("virtualCardBatchId", virtualCardBatchId);
        params.put("cardPrice", cardPrice);

        Net.postWithTag(API.SUB_WELFARE_CREATE_ORDER, params, new GsonCallback2<CreateOrderBean>(CreateOrderBean.class) {

            @Override
            public void onSuccess(CreateOrderBean createOrderBean) throws Exception {
                if (view != null) {
                    view.hideLoading();
                }
                // A null body leaves loading hidden and starts no payment, while orderId is passed
                // on as is, even if null.
                if (createOrderBean != null) {
                    if (view != null) {
                        view.startPay(createOrderBean.orderId, "12", true, requestCode);
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (view != null) {
                    view.hideLoading();
                }
                if (byError != null) {
                    if (!TextUtils.isEmpty(byError.getMessage())) {
                        BYMyToast.makeShortToast(activity.getContext(), byError.getMessage()).show();
                    }
                }
            }
        }, activity.getNetTag());
    }
}
