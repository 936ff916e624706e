/*
 * Loads received-gift pages into a GiftReceivedAdapter using MyGiftBaseFragment's paging, and
 * switches to the empty-state header with recommended products when the first page holds no gifts.
 * Each success stores the server's page number and keeps load-more on while pageIndex is below
 * pageCount; for example, page 2 of 5 keeps it on.
 */
package com.melrovel.fu.business.gift.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.adapter.GiftReceivedAdapter;
import com.melrovel.fu.business.gift.bean.GiftListBean;
import com.melrovel.fu.constants.NetApi;

public class MyGiftReceivedFragment extends MyGiftBaseFragment {

    private GiftReceivedAdapter receivedAdapter;
    private View emptyView;

    protected void loadPage(int page) {
        // Returns at once while any load, gift or product, is running, since the base class shares
        // one flag for both.
        if (loading) return;

        loading = true;

        NetApi.loadReceivedGifts(page, new GsonCallback2<GiftListBean>(GiftListBean.class) {
            @Override
            public void onSuccess(GiftListBean result) throws Exception {
                loading = false;

                if (result == null) {
                    return;
                }

                // Only page 1 decides the empty state; later pages only append to the adapter.
                if (page == 1) {
                    if ( result.giftList == null
                            || result.giftList.size() == 0) {
                        //空页面
                        receivedAdapter.clearGifts();
                        toggleHeaderView(true, emptyView);
                        return;
                    }else{
                        toggleHeaderView(false, emptyView);
                    }
                    receivedAdapter.clearGifts();
                    // Re-attaches the gift adapter, because an earlier empty result may have left
                    // the product adapter on the list.
                    setListAdapter(receivedAdapter);
                }

                receivedAdapter.addGifts(result.giftList);

                setPageIndex(result.pageIndex);
                setLoadMoreEnabled(result.pageIndex < result.pageCount);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loading = false;
                stopRefresh();

                // After a failed later page, the gifts already shown stay on screen; the error
                // view appears only when nothing is listed.
                if (receivedAdapter.getCount() == 0) {
                    showNetErrorView();
                }
            }
        }, getTag());
    }

    @Override
    protected boolean isAdapterEmpty() {
        return receivedAdapter.isEmpty();
    }

    @Override
    protected void initData() {
        super.initData();

        receivedAdapter = new GiftReceivedAdapter(getContext());

        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_received_empty, null);
    }
}
