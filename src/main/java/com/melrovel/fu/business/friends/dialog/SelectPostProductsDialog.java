/*
 * Shows a bottom-anchored dialog that pages through a product list fetched from the server and
 * reports the product the user taps. The constructor builds the views and sends the first request;
 * each load-more scroll calls loadData again. Each request sends pageIndex + 1 and the server's
 * last offset, and both persist across calls. A page of fewer than ten items ends paging. A
 * non-null selection closes the dialog, and every selection is forwarded to the listener given
 * through setSelectListener.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.PostSelectProductsAdapter;
import com.melrovel.fu.business.friends.bean.SelectPostProductItemBean;
import com.melrovel.fu.business.friends.bean.SelectPostProductListBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.ui.BYMyToast;

public class SelectPostProductsDialog extends Dialog {
    private TextView titleView;
    private View emptyView;
    private TextView emptyContentView;
    private PullRecyclerView recyclerView;
    private PostSelectProductsAdapter adapter;
    /**
     * Cursor string returned by the server and sent back unchanged with the next request; it is
     * null for the first request.
     */
    private String offset;
    private int pageIndex = 0; //分页请求时的页索引，以0起始
    private PostSelectProductsAdapter.IOnProductSelectListener selectListener;

    public SelectPostProductsDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_moment_post_design_goods);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        findViewById(R.id.iv_design_goods_dialog_close).setOnClickListener(view -> dismiss());

        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.layout_moment_post_no_design_goods);
        emptyContentView = findViewById(R.id.tv_empty_content);
        titleView.setText("请选择商品");
        emptyContentView.setText("您还没有购买任何商品，快去挑一挑吧");
        emptyContentView.setTextColor(0xff4a4a4a);

        recyclerView = findViewById(R.id.rv_moment_post_design_goods);

        adapter = new PostSelectProductsAdapter(context);
        // A non-null product closes the dialog before being forwarded; a null one is still
        // forwarded, but the dialog stays open.
        adapter.setOnProductSelectListener(selectedProductBean -> {
            if (selectedProductBean != null) {
                dismiss();
            }
            if (selectListener != null) {
                selectListener.onProductSelected(selectedProductBean);
            }
        });
        // When the adapter reports no data, the list is swapped for the empty view and a null
        // selection is reported to the listener.
        adapter.setOnDataEmptyListener(() -> {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selectListener.onProductSelected(null);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Only loading more is enabled, so the empty onRefresh below is never needed for paging.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(context));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRefresh() {
            }
        });
        recyclerView.setAdapter(adapter);
        // The first page is requested as soon as the dialog is built, before any listener can be
        // set.
        loadData();
    }

    private void loadData() {
        TextSignParams paramMap = new TextSignParams();
        // The server pages start at 1, so the first request (pageIndex 0) sends "1".
        paramMap.put("pageIndex", String.valueOf(pageIndex + 1));
        paramMap.put("offset", offset);

        Net.postWithTag(API.momentPostProductList, paramMap, new GsonCallback2<SelectPostProductListBean>(SelectPostProductListBean.class) {
            @Override
            public void onSuccess(SelectPostProductListBean responseBody) throws Exception {
                // Stops the footer spinner first so that a null body, which returns right away,
                // does not leave it running.
                recyclerView.finishLoading();
                if (responseBody == null) {
                    return;
                }
                // The offset is stored even for the last page.
                offset = responseBody.offset;
                // A null list or fewer than ten items marks the last page. For example, 7 items
                // are appended, load-more is turned off and pageIndex is not advanced.
                if (responseBody.goodsList == null || responseBody.goodsList.size() < 10) { // 分页大小
                    adapter.addProducts(responseBody.goodsList);
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.finishLoading();
                    // setLoadMoreState(0) is called only when at least ten items have built up,
                    // meaning an earlier full page exists. With no items at all, the empty view
                    // replaces the list.
                    if (adapter.getItemCount() >= 10) {
                        recyclerView.setLoadMoreState(0);
                    } else if (adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addProducts(responseBody.goodsList);
                    // pageIndex moves forward only after a full page. After the first full page it
                    // becomes 1, so the next request sends "2".
                    pageIndex++;
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // A failure keeps the pages already shown and falls back to the empty view only
                // when nothing has loaded yet.
                recyclerView.finishLoading();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), e.getMessage()).show();
                }
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, SelectPostProductsDialog.class);
    }

    /**
     * Adds no row; it only hands the product to the adapter's setSelectedProduct.
     */
    public void addProduct(SelectPostProductItemBean product) {
        adapter.setSelectedProduct(product);
    }

    public void setSelectListener(PostSelectProductsAdapter.IOnProductSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
