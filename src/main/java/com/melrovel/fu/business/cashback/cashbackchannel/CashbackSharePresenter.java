/*
 * Loads cashback share information through NetApi.loadShareInfoT9 and passes the result or error
 * to a weakly held view. Three entry points narrow down to one, each filling defaults for the
 * parameters it omits before calling the next. Callbacks check that viewRef and its referent still
 * exist, so responses after detachView are dropped. attachView keeps only the first view until
 * detachView clears it, and detachView also passes the tag to Net.cancelRequests.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

import android.content.Context;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.business.cashback.model.CashbackShareInfoBean;
import com.melrovel.fu.constants.NetApi;

import java.lang.ref.WeakReference;

/**
 *
 * 返利分享
 *
 * **/
public class CashbackSharePresenter {

    private WeakReference<CashbackShareContract.IView> viewRef;

    public CashbackSharePresenter(Context cotnext){
        new WeakReference<>(cotnext);
    }

    public void attachView(CashbackShareContract.IView view){
        if(viewRef == null){
            viewRef = new WeakReference<CashbackShareContract.IView>(view);
        }
    }
    public void detachView(String cancelTag){
        Net.cancelRequests(cancelTag);
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    // shareType 默认为 "2"
    public void requestShareInfo(String cashBackItemId,String skuId,String channelIds,String cancelTag){

        requestShareInfoWithType(cashBackItemId,skuId,channelIds,"2",cancelTag);
    }

    /**
     * Fills reserve with an empty string and eventIdType with "2"; callers that need other values
     * must use requestShareInfoFull.
     */
    public void requestShareInfoWithType(String cashBackItemId,String skuId,String channelIds,String shareType,String cancelTag){

            requestShareInfoFull(cashBackItemId,"",skuId,channelIds,shareType,"2",cancelTag);
    }

    /**
     * Every public request ends here; cancelTag is the same tag detachView uses for cancellation.
     */
    public void requestShareInfoFull(String cashBackItemId,String reserve,String skuId,String channelIds,String shareType,String eventIdType,String cancelTag){

        NetApi.loadShareInfoT9(cashBackItemId,reserve,skuId,channelIds,shareType,eventIdType,new GsonCallback2<CashbackShareInfoBean>(CashbackShareInfoBean.class) {
            @Override
            public void onSuccess(CashbackShareInfoBean result) throws Exception {
                if(viewRef != null && viewRef.get() != null)viewRef.get().onShareInfoLoaded(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(viewRef!= null && viewRef .get() != null) viewRef.get().onShareInfoFailed(error);
            }
        },cancelTag);
    }
}
