/*
 * Loads sent gift packages page by page into a GiftSendAdapter, following the same flow as the
 * received list. An empty first page shows the empty-state header with recommended products, and a
 * non-empty one restores the package list. Each non-null package has loadFinish called before the
 * list is handed to the adapter. The adapter can ask for a reload through its refresh listener,
 * which requests page 1 again so the list is cleared and rebuilt.
 */
package com.melrovel.fu.business.gift.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.IntModel;
import com.melrovel.fu.business.gift.adapter.GiftSendAdapter;
import com.melrovel.fu.business.gift.bean.GiftPackageBean;
import com.melrovel.fu.business.gift.bean.GiftPackageListBean;
import com.melrovel.fu.constants.NetApi;

public class MyGiftSendFragment extends MyGiftBaseFragment {

    private GiftSendAdapter sendAdapter;
    private View emptyView;
    private IntModel intModel = new IntModel();

    protected void loadPage(int page) {
        // Skips the call while loading is set, including during a recommended-product request. A
        // reload asked for by the adapter at that moment is therefore dropped.
        if (loading) return;

        loading = true;

        NetApi.loadSentGifts(page, new GsonCallback2<GiftPackageListBean>(GiftPackageListBean.class) {
            @Override
            public void onSuccess(GiftPackageListBean result) throws Exception {
                loading = false;

                if (result == null) {
                    return;
                }

                // On page 1 the list is either replaced by the empty header, or cleared and given
                // back the package adapter, which toggleHeaderView may have swapped out.
                if (page == 1) {
                    if ( result.giftPackageList == null
                            || result.giftPackageList.size() == 0) {
                        //空页面
                        sendAdapter.clearItems();
                        toggleHeaderView(true, emptyView);
                        return;
                    }else{
                        toggleHeaderView(false, emptyView);
                    }

                    sendAdapter.clearItems();
                    setListAdapter(sendAdapter);
                }


                for (GiftPackageBean giftPackage : result.giftPackageList) {
                    if (giftPackage != null) giftPackage.loadFinish();
                }

                sendAdapter.addItems(result.giftPackageList);

                setPageIndex(result.pageIndex);
                setLoadMoreEnabled(result.pageIndex < result.pageCount);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loading = false;
                stopRefresh();

                // An error view appears only when the adapter is empty; otherwise the packages
                // already loaded stay visible.
                if (sendAdapter.getCount() == 0) {
                    showNetErrorView();
                }
            }
        }, getTag());
    }

    @Override
    protected boolean isAdapterEmpty() {
        return sendAdapter.isEmpty();
    }

    @Override
    protected void initData() {
        super.initData();

        sendAdapter = new GiftSendAdapter(getContext());
        // Requests page 1 directly without resetting pageIndex; the success handler then
        // overwrites pageIndex with the server's value.
        sendAdapter.setRefreshListener(() -> {
            loadPage(1);
        });

        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_send_empty, null);
    }

}
