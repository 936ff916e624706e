/*
 * Shows paged product search results as a list of two-product rows, switching between the result
 * list, a no-result header and a network-error view. search() resets paging and rows, then
 * requestSearch() posts a SearchJson built from the key, page number, session id and keyword. The
 * success callback stores the page range and sid, appends products through ProductAdapter.fillRows
 * and refreshes the list. Load-more reuses the stored searchKey and sid, and the loading flag
 * keeps load-more from sending a second request while one is in flight. The host context must be a
 * DesignSearchActivity, which supplies the loading indicator, messages and request tag.
 */
package com.melrovel.fu.activity.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.DesignSearchActivity;
import com.melrovel.fu.activity.search.PageIndex;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.search.DesignSearchResultBean;
import com.melrovel.fu.domain.search.SearchJson;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProductListView extends FrameLayout {

    /**
     * Holds the list; showNoResult hides it and showResult shows it again.
     */
    private LinearLayout resultLayout;
    private XListView listView;
    private NoResultHeader noResultHeader;
    private NetErrorView netErrorView;

    private DesignSearchActivity activity;
    private ProductAdapter adapter;

    /**
     * Last query key, and the session id returned by the server; onLoadMore and retry read them to
     * continue or repeat the same search. sid starts null and is set only from a response that has
     * results.
     */
    private String searchKey;
    private String sid;
    /**
     * Extra keyword sent with every request; search() overwrites it and requestSearch reads it
     * unchanged.
     */
    private String keyword = "";
    private PageIndex pageIndex = new PageIndex();
    /**
     * True from requestSearch until a callback finishes; onLoadMore skips while it is set.
     */
    private boolean loading = false;

    public ProductListView(Context context) {
        super(context);
        adapter = new ProductAdapter();
        initView(context);
    }

    public void hideNetError() {
        netErrorView.setVisibility(View.GONE);
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Adapter whose items are DoubleProduct rows, so one list row shows two products side by side.
     */
    @NBSInstrumented
    private class ProductAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Grows across pages; only clearRows empties it.
         */
        private List<DoubleProduct> rows = new ArrayList<>();

        /**
         * Pairs products in order and appends the rows; a null list adds nothing. With five
         * products p0..p4 the loop adds (p0,p1) and (p2,p3), then at the last index adds (p4,
         * null), so an odd count leaves the right slot empty.
         */
        public void fillRows(List<DesignSearchResultBean.Products> products) {
            if (products == null) {
                return;
            }
            DoubleProduct current = null;
            for (int i = 0; i < products.size(); i++) {
                if (current == null) {
                    current = new DoubleProduct();
                }
                if (current.first == null) {
                    current.first = products.get(i);
                } else if (current.second == null) {
                    current.second = products.get(i);
                }
                if (current.first != null && current.second != null) {
                    rows.add(current);
                    current = null;
                }
                // Flushes a half-filled row at the last index; without it the last product of an
                // odd count would be lost.
                if (i == products.size() - 1 && current != null) {
                    rows.add(current);
                    current = null;
                }
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new SearchProductItem(getContext());
            }
            SearchProductItem item = (SearchProductItem) view;
            item.bindProducts(rows.get(i).first, rows.get(i).second);
            item.getProductLeftView().setOnClickListener(this);
            item.getProductRightView().setOnClickListener(this);
            return view;
        }

        /**
         * Opens the tapped product's redirectUrl through the router; a view without a tag does
         * nothing, and the context must be an Activity for the cast.
         */
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getTag() != null) {
                DesignSearchResultBean.Products prodcuts = (DesignSearchResultBean.Products) view.getTag();
                Utils.getRouterUtils().openUrl((Activity) getContext(), prodcuts.redirectUrl);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void clearRows() {
            this.rows.clear();
        }
    }

    /**
     * One list row: fillRows always sets first, and second stays null when the row holds the last
     * product of an odd count.
     */
    public static class DoubleProduct {
        public DesignSearchResultBean.Products first;
        public DesignSearchResultBean.Products second;
    }

    public ProductListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new ProductAdapter();
        initView(context);
    }

    public ProductListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new ProductAdapter();
        initView(context);
    }

    private void showResult() {
        resultLayout.setVisibility(View.VISIBLE);
        noResultHeader.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Pull refresh is disabled in initView, so only load-more and retry do work here.
     */
    private void bindListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page with the stored key and sid unless a request is already
                // running.
                if (!loading) {
                    requestSearch(searchKey, sid);
                }
            }
        });
        netErrorView.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry restarts from the first page with the stored key and keyword, clearing the
                // current rows.
                activity.showLoading3();
                search(searchKey, keyword);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Ends the load-more spinner and enables pull and auto load-more only while PageIndex reports
     * more pages, so the list stops asking past the last page.
     */
    private void updateLoadState() {
        listView.stopLoadMore();
        if (pageIndex.hasMorePages()) {
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
        }
    }

    private void showNoResult() {
        resultLayout.setVisibility(View.GONE);
        noResultHeader.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Only shows the error view; showResult, showNoResult and refreshList hide it again.
     */
    public void showNetError() {
        netErrorView.setVisibility(View.VISIBLE);
    }


    /**
     * Attaches the adapter on the first successful page and only notifies it afterwards, so
     * getAdapter() stays null until a result has been shown; onFail relies on this to decide
     * whether to show the error view.
     */
    public void refreshList() {
        hideNetError();
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateLoadState();
    }

    /**
     * Starts a new search: resets paging, empties and redraws the list so old rows vanish at once,
     * shows loading and requests the first page with a null sid.
     */
    public void search(String searchKey, String keyword) {
        this.keyword = keyword;
        this.searchKey = searchKey;
        pageIndex.reset();
        adapter.clearRows();
        adapter.notifyDataSetChanged();
        activity.showLoading3();
        requestSearch(searchKey, null);
    }

    private void initView(Context context) {
        // Throws ClassCastException if the view is created with any context other than a
        // DesignSearchActivity.
        activity = (DesignSearchActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_list, this, true);
        resultLayout = findViewById(R.id.layoutSearchList);
        listView = findViewById(R.id.listSearchResult);
        noResultHeader = findViewById(R.id.noResultView);
        noResultHeader.showDefaultHint();
        netErrorView = findViewById(R.id.netErrorview);
        // All pull actions start off; updateLoadState turns load-more on once a page reports more
        // pages.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        bindListeners();
    }

    /**
     * The searchKey parameter shadows the field: null or empty becomes "" and anything else is
     * trimmed for this request only, while the field keeps the untrimmed value.
     */
    public void requestSearch(String searchKey, String sid) {
        loading = true;
        if (TextUtils.isEmpty(searchKey)) {
            searchKey = "";
        } else {
            searchKey = searchKey.trim();
        }
        SearchJson searchJson = new SearchJson(sid, searchKey, pageIndex.getPageNumber(), keyword);

        NetApi.searchDesignerProducts(new GsonCallback<DesignSearchResultBean>(DesignSearchResultBean.class) {
            @Override
            public void onSuccess(DesignSearchResultBean designSearchResultBean) throws Exception {
                // Loading is hidden before any branch, so every success path clears it.
                activity.hideLoading();
                // A null body ends the load-more state without changing which view is shown.
                if (designSearchResultBean == null) {
                    listView.stopLoadMore();
                    loading = false;
                    return;
                }
                // The page range and sid are stored before fillRows and refreshList, so
                // updateLoadState sees the new page count.
                if (designSearchResultBean.hasResult()) {
                    showResult();
                    pageIndex.setPageRange(designSearchResultBean.pageIndex, designSearchResultBean.pageCount);
                    ProductListView.this.sid = designSearchResultBean.sid;
                    adapter.fillRows(designSearchResultBean.products);
                    refreshList();
                } else {
                    listView.stopLoadMore();
                    // An empty later page keeps the rows already shown; the no-result header
                    // appears only when the list has no rows.
                    if (adapter.getCount() == 0) {
                        showNoResult();
                    }
                }
                loading = false;
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A message is shown only when the error carries non-empty text.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    activity.showMessage(error.getMessage());
                }
                activity.hideLoading();
                listView.stopLoadMore();
                // Shows the error view only if no page has been displayed yet; once rows exist, a
                // failed load-more leaves them visible.
                if (listView.getAdapter() == null) {
                    showNetError();
                }
                loading = false;
            }
        }, searchJson.toString(), activity.getTag());
    }
}
