/*
 * Loads the data for the cashback channel screen and hands it to the attached view. Each load
 * method sends one NetApi request. When the reply comes back, the parsed bean or the error goes to
 * the matching method on the view held by viewRef. Every callback first checks for a view, so
 * replies that arrive after detachView, or after the view has been collected, are dropped. The
 * product loaders turn each item's remaining time into a deadline before delivering the list. pay
 * Base64-encodes the product number, prepares payment on the server and then opens the pay screen
 * from the stored context. attachView should come before the loads, and detachView(tag) when the
 * screen goes away.
 */
package com.melrovel.fu.business.cashback.cashbackchannel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackHelpBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelCardBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductsBean;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackFilterInfo;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYBASE64Encoder;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CashbackChannelPresenter {
    /**
     * Used to start the pay screen and to show error toasts. It has to hold an Activity for pay to
     * work, because of the cast in payAndNotify.
     */
    WeakReference<Context> contextRef;
    private WeakReference<CashbackChannelContract.IView> viewRef;

    public CashbackChannelPresenter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * The reply is parsed, but neither outcome reaches the view.
     */
    public void loadRawData(String skuId){
        NetApi.getCashbackRawData(new GsonCallback2<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {

            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, skuId);
    }

    public void loadCard(String skuId){
        NetApi.getCashbackChannelCard(new GsonCallback2<CashbackChannelCardBean>(CashbackChannelCardBean.class) {
            @Override
            public void onSuccess(CashbackChannelCardBean cashbackChannelBean) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onCardLoaded(cashbackChannelBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onChannelFailed(byError);
            }
        }, skuId);
    }


    public void loadChannel(String skuId){
        NetApi.getCashbackChannel(new GsonCallback2<CashbackChannelBean>(CashbackChannelBean.class) {
            @Override
            public void onSuccess(CashbackChannelBean cashbackChannelBean) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onChannelLoaded(cashbackChannelBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onChannelFailed(byError);
            }
        }, skuId);
    }

    /**
     * Only the first view sticks: while a reference is held, a new view is ignored until
     * detachView clears it.
     */
    public void attachView(CashbackChannelContract.IView cashbackChannelActivity) {
        if(viewRef == null){
            viewRef = new WeakReference<>(cashbackChannelActivity);
        }
    }

    public void loadHelp(String skuId,String orderId) {
        NetApi.getCashbackHelp(skuId, new GsonCallback2<CashBackHelpBean>(CashBackHelpBean.class) {
            @Override
            public void onSuccess(CashBackHelpBean cashBackHelpBean) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onHelpLoaded(cashBackHelpBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onHelpFailed(byError);
            }
        }, orderId);
    }

    public void loadFilter(String skuId,String orderId) {
        NetApi.getCashbackFilter(skuId, new GsonCallback2<CashbackFilterInfo>(CashbackFilterInfo.class) {
            @Override
            public void onSuccess(CashbackFilterInfo cashbackFilterInfo) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onFilterLoaded(cashbackFilterInfo);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onFilterFailed(byError);
            }
        }, orderId);
    }

    /**
     * Cancels the requests sent with this tag, then clears and nulls the reference so callbacks
     * drop their replies and a later attachView can register a new view.
     */
    public void detachView(String tag){
        Net.cancelRequests(tag);
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }
    /**
     * Pages are fixed at 20 items. id, sort type and filter code go to the server unchanged.
     */
    public void loadProducts(String id, int page, String defaultSortType, String filterCode, String tag) {
        NetApi.getCashbackChannelProducts(id,defaultSortType,filterCode, page, 20, new GsonCallback2<CashbackChannelProductsBean>(CashbackChannelProductsBean.class) {
            @Override
            public void onSuccess(CashbackChannelProductsBean cashbackChannelProductsBean) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                // leftTime changes from a remaining duration to a deadline on the elapsedRealtime
                // clock. For example, 60000 left at elapsedRealtime 1000000 becomes "1060000".
                // Every item is converted.
                for(CashbackChannelProductBean productBean : cashbackChannelProductsBean.productList){
                    productBean.leftTime = String.valueOf(productBean.getLeftTimeLong() + SystemClock.elapsedRealtime());
                }
                viewRef.get().onProductsLoaded(cashbackChannelProductsBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onProductsFailed(byError);
            }
        }, tag);
    }

    /**
     * Same page size and leftTime conversion as loadProducts, but results go to the category
     * callbacks on the view.
     */
    public void loadCategoryProducts(String id, int page, String tag) {
        NetApi.getCashbackCategoryProducts(id, page, 20, new GsonCallback2<CashbackChannelProductsBean>(CashbackChannelProductsBean.class) {
            @Override
            public void onSuccess(CashbackChannelProductsBean cashbackChannelProductsBean) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                // The conversion happens before the view sees the list. An empty productList
                // leaves nothing to convert.
                for(CashbackChannelProductBean productBean : cashbackChannelProductsBean.productList){
                    productBean.leftTime = String.valueOf(productBean.getLeftTimeLong() + SystemClock.elapsedRealtime());
                }
                viewRef.get().onCategoryProductsLoaded(cashbackChannelProductsBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onCategoryProductsFailed(byError);
            }
        }, tag);
    }

    /**
     * productNo must not be null, since its bytes are read in the platform's default charset
     * before Base64 encoding.
     */
    public void pay(String productNo,String skuId){
        BYBASE64Encoder encoder = new BYBASE64Encoder();
        String converEncoder = encoder.encodeBytes(productNo.getBytes());
        payAndNotify(productNo,converEncoder,skuId);
    }

    private void payAndNotify(final String productNo,final String encoder,String skuId){
        // parseJson returns null, so the reply body is never turned into an object; only success
        // or failure matters here.
        NetApi.prepareCashbackPay(new BaseCallback(){
            @Override
            protected Object parseJson(String s) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                // 如果用户个人信息都没有，那么just返回，不跳转支付页面了
                if (TextUtils.isEmpty(encoder) || !LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    return;
                }
                // The pay screen opens even when no view is attached; onPaySuccess is then
                // skipped.
                BYPreparePayActivity.startPayActivity((Activity) contextRef.get(), encoder);
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onPaySuccess();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // A failure with an empty message shows nothing, and no failure is ever reported
                // to the view.
                if (TextUtils.isEmpty(byError.getMessage())) {
                    return;
                }
                BYMyToast.makeShortToast(contextRef.get(), byError.getMessage()).show();
            }
        },productNo,skuId);
    }

    /**
     * Loads a page of 20 recommended products with no id or filter. Items get the same leftTime
     * conversion before delivery.
     */
    public void loadRecommendProducts(int page, String tag){
        NetApi.getCashbackRecommendProducts(page, 20,new GsonCallback2<CashbackChannelProductsBean>(CashbackChannelProductsBean.class) {
            @Override
            public void onSuccess(CashbackChannelProductsBean cashbackChannelProductsBean) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                // As in the other product loaders, every item is converted here; there is no stop
                // at the first product.
                for(CashbackChannelProductBean productBean : cashbackChannelProductsBean.productList){
                    productBean.leftTime = String.valueOf(productBean.getLeftTimeLong() + SystemClock.elapsedRealtime());
                }
                viewRef.get().onRecommendProductsLoaded(cashbackChannelProductsBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(viewRef == null || viewRef.get() == null){
                    return;
                }
                viewRef.get().onRecommendProductsFailed(byError);
            }
        },tag);
    }
}
