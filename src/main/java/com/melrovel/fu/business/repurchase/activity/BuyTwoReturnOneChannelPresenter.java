/*
 * Loads the data for a buy-two-return-one channel page and hands each result to an attached view:
 * the page head, paged product lists, the shopcart summary, and the outcome of submitting shopcart
 * ids. The view and context are held only through weak references, so the presenter does not keep
 * them reachable. Each callback checks that a view is still attached and not yet collected before
 * calling it, and otherwise drops the result. Call attachView before loading so results can be
 * shown; after detachView, callbacks that still arrive do nothing.
 */
package com.melrovel.fu.business.repurchase.activity;

import android.content.Context;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelListModel;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.constants.NetApi;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BuyTwoReturnOneChannelPresenter {
    private WeakReference<BuyTwoReturnOneChannelContract.IView> mView;
    private WeakReference<Context> mContext;
    public BuyTwoReturnOneChannelPresenter(Context context){
        mContext=new WeakReference<>(context);
    }

    public void attachView(BuyTwoReturnOneChannelContract.IView view){
        // Only the first view attached is kept; later calls are ignored until detachView resets
        // the field to null.
        if(mView==null){
            mView=new WeakReference<>(view);
        }
    }

    // Cancels the requests tagged with pageKey and releases the view.
    public void detachView(String pageKey){
        Net.cancelRequests(pageKey);
        if(mView!=null){
            // Clearing and then nulling the reference means a callback that fires after
            // cancellation finds no view and skips the update.
            mView.clear();
            mView=null;
        }
    }

    public void loadHead(String activityId){
        // A parsed head model goes to showHead and any failure to showHeadError.
        NetApi.getBuyTwoReturnOneHead(new GsonCallback2<BuyTwoReturnOneChannelHeadModel>(BuyTwoReturnOneChannelHeadModel.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneChannelHeadModel response) throws Exception {
                if(mView!=null&&mView.get()!=null){
                    mView.get().showHead(response);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(mView!=null&&mView.get()!=null){
                    mView.get().showHeadError(error);
                }
            }
        },activityId);
    }

    public void loadData(String activityId,String shopcartIds){
        // Success passes the raw JSON to onRouteResult for the view to act on; failure is shown as
        // a refresh error.
        NetApi.submitShopcartIds(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
              if(mView!=null&&mView.get()!=null){
                  mView.get().onRouteResult(response);
              }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(mView!=null&&mView.get()!=null){
                    mView.get().showRefreshError(error);
                }
            }
        },activityId,shopcartIds);
    }

    public void loadList(String activityId,int page,String pageKey,String activityPageNo,String nextParams) {
        // The page size is fixed at 20, and activityPageNo and nextParams are passed through
        // unchanged for the server to continue paging.
        NetApi.loadBuyTwoReturnOneList(activityId, pageKey, page, 20,activityPageNo, new GsonCallback2<BuyTwoReturnOneChannelListModel>(BuyTwoReturnOneChannelListModel.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneChannelListModel response) throws Exception {
                if(BuyTwoReturnOneChannelPresenter.this.mView!=null&&mView.get()!=null){
                    mView.get().showProductList(response);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(BuyTwoReturnOneChannelPresenter.this.mView!=null&&mView.get()!=null){
                    mView.get().showListError(error);
                }
            }
        },nextParams);
    }

    public void loadShopcart(String activityId,String shopcartIds) {
        NetApi.getBuyTwoReturnOneShopcart(new GsonCallback2<BuyTwoReturnOneShopcartModel>(BuyTwoReturnOneShopcartModel.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneShopcartModel response) throws Exception {
                if(BuyTwoReturnOneChannelPresenter.this.mView!=null&&mView.get()!=null){
                    mView.get().showShopcart(response);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(BuyTwoReturnOneChannelPresenter.this.mView!=null&&mView.get()!=null){
                    // A shopcart failure is surfaced only as a toast rather than through a
                    // dedicated error state.
                    mView.get().showToastError(error);
                }
            }
        },activityId,shopcartIds);
    }
}
