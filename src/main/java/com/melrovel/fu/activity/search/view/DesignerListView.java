/*
 * Shows paged designer search results for a DesignSearchActivity, switching among the result list,
 * a no-result header and a network error view. A search call resets paging and the adapter, then
 * requestSearch posts the keyword, page number, filter and server session id. Each successful page
 * appends designers to the inner adapter and stores the returned sid and page range, so the next
 * load-more request continues from there. The loading flag is shared between the request callbacks
 * and the load-more listener, so scrolling starts only one request at a time.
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

public class DesignerListView extends FrameLayout {

    private DesignSearchActivity activity;
    private String searchKey; // 搜索关键字

    /**
     * Filter sent with every page request. Only search replaces it, so load-more and retry reuse
     * the last one.
     */
    private String filterKey = "";

    /**
     * Holds the page number and range. It is reset by each new search and updated from each
     * successful response, and its hasMorePages decides whether load-more stays enabled.
     */
    private PageIndex pageIndex = new PageIndex();

    private XListView listView;
    private DesignerAdapter adapter = new DesignerAdapter();

    private NetErrorView errorView;
    private LinearLayout listLayout;

    private NoResultHeader noResultHeader;

    /**
     * Session id returned by the last successful response. Load-more requests pass it back, while
     * a new search sends null instead.
     */
    private String sid;

    /**
     * True from the start of requestSearch until a callback finishes. onLoadMore checks it so
     * requests do not stack up.
     */
    private boolean loading = false;

    public DesignerListView(Context context) {
        super(context);
        init(context);
    }

    public DesignerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DesignerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getSearchKey() {
        return searchKey;
    }

    private void showList() {
        listLayout.setVisibility(VISIBLE);
        noResultHeader.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    private void setListeners() {
        // Pull-to-refresh is disabled in init, so only onLoadMore does any work.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    // Continues with the stored sid; the page number comes from pageIndex as
                    // updated by the previous response.
                    requestSearch(searchKey, sid);
                }
            }
        });

        errorView.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                activity.showLoading3();
                // Retry restarts from the first page with the last keyword and filter.
                search(searchKey, filterKey);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Stops the footer spinner, then keeps pulling and auto-loading on only while pageIndex
     * reports more pages, so the last page turns further requests off.
     */
    private void updateLoadMore() {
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
        listLayout.setVisibility(GONE);
        noResultHeader.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * Only shows the error view; the list's visibility is left as it is.
     */
    public void showError() {
        errorView.setVisibility(VISIBLE);
    }

    public void showResults() {
        hideError();

        // The adapter is attached the first time results arrive and stays attached, so later pages
        // and later searches only notify it.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateLoadMore();
    }

    /**
     * Clears the old results at once so the list never mixes two searches, and sends a null sid so
     * the server starts a new result set.
     */
    public void search(String wordInput, String filterKey) {
        this.filterKey = filterKey;
        this.searchKey = wordInput;
        pageIndex.reset();

        adapter.clear();
        adapter.notifyDataSetChanged();

        activity.showLoading3();

        requestSearch(wordInput, null);
    }

    public void hideError() {
        errorView.setVisibility(GONE);
    }

    /**
     * The word is trimmed, and a null or empty word becomes an empty key. The request is tagged
     * with the activity's tag.
     */
    public void requestSearch(String word, String sid) {
        loading = true;

        String key = TextUtils.isEmpty(word) ? "" : word.trim();
        SearchJson searchJson = new SearchJson(sid, key, pageIndex.getPageNumber(), filterKey);

        NetApi.searchDesigners(new GsonCallback<DesignSearchResultBean>(DesignSearchResultBean.class) {
            @Override
            public void onSuccess(DesignSearchResultBean bean) throws Exception {
                activity.hideLoading();

                // An empty body returns here after clearing the loading flag.
                if (bean == null) {
                    loading = false;
                    return;
                }

                // A page with results makes the list visible and records the new page range and
                // sid before appending, then refreshes the list and footer. A page without results
                // switches to the no-result header and leaves the adapter's contents untouched.
                if (bean.hasResult()) {
                    showList();
                    pageIndex.setPageRange(bean.pageIndex, bean.pageCount);
                    DesignerListView.this.sid = bean.sid;
                    adapter.addDesigners(bean.designers);
                    showResults();
                } else {
                    showNoResult();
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
                // The error view is shown only when no results have ever been attached; once the
                // list exists, a failed page just stops the footer spinner.
                if (listView.getAdapter() == null) {
                    showError();
                }

                loading = false;
            }
        }, searchJson.toString(), activity.getTag());
    }

    private void init(Context context) {
        // The context must be a DesignSearchActivity; any other context fails this cast with
        // ClassCastException.
        activity = (DesignSearchActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_list, this, true);

        listView = findViewById(R.id.listSearchResult);
        errorView = findViewById(R.id.netErrorview);
        listLayout = findViewById(R.id.layoutSearchList);

        noResultHeader = findViewById(R.id.noResultView);
        noResultHeader.showDefaultHint();

        // Load-more starts off and is turned on only by updateLoadMore once a page reports more
        // pages.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);

        setListeners();
    }

    /**
     * Holds the designers of every loaded page of the current search, in order. search clears it
     * and each successful page appends to it.
     */
    @NBSInstrumented
    private class DesignerAdapter extends BaseAdapter implements OnClickListener {

        private List<DesignSearchResultBean.Designer> designers = new ArrayList<>();

        public void addDesigners(List<DesignSearchResultBean.Designer> designers) {
            if (designers == null) {
                return;
            }

            this.designers.addAll(designers);
        }

        @Override
        public int getCount() {
            return designers.size();
        }

        @Override
        public Object getItem(int position) {
            return designers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView, so bind must fully reset a
                // SearchDesignerItem for its new designer.
                convertView = new SearchDesignerItem(getContext());
            }

            ((SearchDesignerItem) convertView).bind(designers.get(position), position);
            convertView.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getTag() != null) {
                // The clicked row's tag must be a Designer; its redirectUrl is opened through the
                // app router, and rows without a tag do nothing.
                Utils.getRouterUtils().openUrl((Activity) getContext(), ((DesignSearchResultBean.Designer) v.getTag()).redirectUrl);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void clear() {
            designers.clear();
        }
    }
}
