/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists goods for one phone
 * number in a two-column grid, fetching them page by page as the user scrolls. initView wires the
 * views and starts the first load. loadGoods appends each page to goodsList, the list instance
 * handed to the adapter, and advances pageIndex. The adapter reports selection counts back to the
 * confirm label, and confirming hands goodsList to the ConfirmSelectListener, cancels requests
 * tagged with this class and dismisses.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.ProxyDreamFactoryGoodsAdapter;
import com.melrovel.fu.business.friends.bean.DesignGoodsModel;
import com.melrovel.fu.business.friends.bean.ProxyDesignGoodsModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 梦工厂定制商品选择弹框
 */
public class ProxyDreamFactoryGoodsDialog extends Dialog {

    private TextView titleView;
    private TextView confirmView;
    private PullRecyclerView listView;
    private BYLoadingProgressBar loadingBar;

    private ProxyDreamFactoryGoodsAdapter goodsAdapter;
    /**
     * Backing list for the grid; it is cleared only when the first page arrives and grows by
     * appending later pages.
     */
    private List<DesignGoodsModel> goodsList = new ArrayList<>();

    private String phone;
    // 加载更多的数据
    boolean isLoading;
    // 当前页码
    private int pageIndex = 0;
    // 分页长度
    private int pageSize = 20;

    /**
     * May be null, in which case confirm only cancels requests and closes the dialog.
     */
    private ConfirmSelectListener listener;

    public interface ConfirmSelectListener{
        void onConfirm(List<DesignGoodsModel> goodsList);
    }

    public ProxyDreamFactoryGoodsDialog(@NonNull Context context, String phone, ConfirmSelectListener listener) {
        super(context, R.style.TransparentDialog);
        this.phone = phone;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_proxy_dream_factory_goods);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        listView = (PullRecyclerView) findViewById(R.id.list);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading);
        titleView = findViewById(R.id.title);
        titleView.setText("添加定制商品");
        confirmView = findViewById(R.id.confirm);
        confirmView.setText("确定");
        confirmView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()){
                return;
            }
            if (listener != null){
                // The whole list is passed, not only the ticked items; the choice is carried in
                // each item's isSelected flag.
                listener.onConfirm(goodsList);
            }
            Net.cancelRequests(ProxyDreamFactoryGoodsDialog.class);
            dismiss();
        });

        goodsAdapter = new ProxyDreamFactoryGoodsAdapter(getContext(), goodsList);
        // The adapter reports how many items are ticked, and the label shows that count against
        // 100, e.g. 3 selected gives "确定 (3/100)".
        goodsAdapter.setOnGoodsSelectedListener(selectedNum -> confirmView.setText("确定 (" + selectedNum + "/100)"));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(true);
        listView.setLoadMoreView(new SimpleRefreshMoreView(context));
        listView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadGoods();
            }
        });
        listView.setAdapter(goodsAdapter);

        loadGoods();
    }


    private void loadGoods() {
        // Keeps requests from overlapping, e.g. a scroll-triggered load while the first page is
        // still pending; both callbacks clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingBar.setVisibility(View.VISIBLE);
        TextSignParams reqParams = new TextSignParams();
        // pageIndex counts pages already loaded, so the server gets 1-based numbers: after two
        // full pages pageIndex is 2 and this sends "3".
        reqParams.put("pageIndex", "" + (pageIndex + 1));
        reqParams.put("pageSize", String.valueOf(pageSize));
        reqParams.put("phone", phone); // 手机号

        Net.postWithTag(API.PROXY_DESIGN_GOODS_LIST, reqParams, new GsonCallback2<ProxyDesignGoodsModel>(ProxyDesignGoodsModel.class) {

            @Override
            public void onSuccess(ProxyDesignGoodsModel goodsData) throws Exception {
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                listView.finishLoading();
                // A null body leaves the list and visibility unchanged, but isLoading is already
                // cleared so a later scroll can request again.
                if (goodsData == null) {
                    return;
                }
                // An empty page marks the end, so load-more is switched off and no further
                // requests are made.
                if (goodsData.goodsList == null || goodsData.goodsList.isEmpty()) {
                    listView.showNoMoreData();
                    listView.setLoadMoreEnabled(false);
                } else {
                    // On the first page the first item is pre-selected and the label is set to
                    // 1/100 to match it.
                    if (pageIndex == 0) {
                        goodsData.goodsList.get(0).isSelected = true;
                        confirmView.setText("确定 (1/100)");
                        goodsList.clear();
                    }
                    goodsList.addAll(goodsData.goodsList);
                    goodsAdapter.notifyDataSetChanged();
                    pageIndex++;
                    // A short page also marks the end: with pageSize 20, a page of 13 items
                    // disables load-more, while exactly 20 keeps it on for one more request.
                    if (goodsData.goodsList.size() < pageSize) {
                        listView.showNoMoreData();
                        listView.setLoadMoreEnabled(false);
                    }
                }
                // With nothing to show, both the grid and the confirm button are hidden, so an
                // empty list cannot be confirmed.
                if (goodsAdapter.getItemCount() == 0) {
                    listView.setVisibility(View.GONE);
                    confirmView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    confirmView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                isLoading = false;
                loadingBar.setVisibility(View.GONE);
                listView.finishLoading();
                // A failure turns off load-more, so scrolling no longer retries; items already
                // shown stay in place.
                listView.setLoadMoreEnabled(false);
                if (goodsAdapter.getItemCount() == 0) {
                    listView.setVisibility(View.GONE);
                }
            }
        }, ProxyDreamFactoryGoodsDialog.class);
    }
}
