/*
 * Runs the card-coupon exchange flow: it asks NetApi for the status of an exchange record or
 * submits an exchange, then passes each success or failure to the attached view. The view is held
 * weakly in viewRef, which attachView sets and detachView clears. Every callback checks both the
 * reference and its referent, so a response that arrives after detach, or after the view has been
 * collected, is silently dropped. Call attachView before issuing requests so that results have
 * somewhere to go.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

import android.content.Context;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackCardConvertResultBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackCardConvertStatusBean;
import com.melrovel.fu.constants.NetApi;

import java.lang.ref.WeakReference;

/**
 *
 * 卡券兑换
 *
 * **/
public class CashbackConvertPresenter {

    /**
     * Weak so that a pending request does not keep the view alive; null between detachView and the
     * next attachView.
     */
    private WeakReference<CashbackConvertContract.IView> viewRef;

    public CashbackConvertPresenter(Context cotnext){
        new WeakReference<>(cotnext);
    }

    public void  loadConvertStatus(String transRecId){
        NetApi.getU9(new GsonCallback2<CashbackCardConvertStatusBean>(CashbackCardConvertStatusBean.class) {
            @Override
            public void onSuccess(CashbackCardConvertStatusBean result) throws Exception {
                if(viewRef != null && viewRef.get() != null) viewRef.get().onConvertStatus(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(viewRef != null &&  viewRef.get() != null) viewRef.get().onConvertStatusFailed(error);
            }
        },transRecId);
    }

    /**
     * Only the first view is kept: a second attach without a detachView in between is ignored
     * because viewRef is no longer null.
     */
    public void attachView(CashbackConvertContract.IView view){
        if(viewRef == null){
            viewRef = new WeakReference<CashbackConvertContract.IView>(view);
        }
    }
    public void detachView(String cancelTag){
        Net.cancelRequests(cancelTag);
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }
    /**
     * Use the same cancelTag later in detachView, which hands it to Net.cancelRequests.
     */
    public void convertCashback(String bindPhone,String cardId,String cardExt,String cancelTag) {
        NetApi.exchangeReward(bindPhone,cardId,cardExt,new GsonCallback2<CashbackCardConvertResultBean>(CashbackCardConvertResultBean.class) {
            @Override
            public void onSuccess(CashbackCardConvertResultBean result) throws Exception {
                if(viewRef != null && viewRef.get() != null) viewRef.get().onConvertResult(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(viewRef != null && viewRef.get() != null)viewRef.get().onConvertFailed(error);
            }
        },cancelTag);
    }
}
