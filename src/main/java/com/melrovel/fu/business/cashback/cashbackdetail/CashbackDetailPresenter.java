/*
 * Fetches cashback detail data over the network and hands either the parsed result or the error to
 * an attached view that is held only weakly. A caller attaches a view, calls loadDetail with a
 * tag, and later calls release with the same tag. release cancels pending requests and detaches
 * the view, so late callbacks are dropped.
 */
package com.melrovel.fu.business.cashback.cashbackdetail;

import android.content.Context;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.business.cashback.cashbackdetail.model.CashbackDetailBean;
import com.melrovel.fu.constants.NetApi;

import java.lang.ref.WeakReference;

public class CashbackDetailPresenter {

    /**
     * Weak, so a pending request does not keep the view alive; null before attachView and after
     * release.
     */
    private WeakReference<CashbackDetailContract.IView> viewRef;

    public CashbackDetailPresenter(Context context) {
    }

    public void attachView(CashbackDetailContract.IView iview) {
        // A second attach is ignored until release clears the reference.
        if (null == viewRef) {
            viewRef = new WeakReference<>(iview);
        }
    }

    public void release(String tag) {
        Net.cancelRequests(tag);
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void loadDetail(String cashbackId, String requestId, String tag) {
        NetApi.getCashbackInfo(cashbackId, requestId, new GsonCallback2<CashbackDetailBean>(CashbackDetailBean.class) {
            @Override
            public void onSuccess(CashbackDetailBean bean) throws Exception {
                // Skips delivery when the view was released or already collected.
                if (null != viewRef && null != viewRef.get()) {
                    viewRef.get().showDetail(bean);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (null != viewRef && null != viewRef.get()) {
                    viewRef.get().showError(error);
                }
            }
        }, tag);
    }
}
