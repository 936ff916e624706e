/*
 * Base screen for a ladder group-buy order: it fetches the group detail for the order id a
 * subclass supplies, shows it through a subclass-built header over an XListView, and for some
 * group states fills the list with a paged product feed. setLayout configures the list, then
 * setGlobalData starts loadGroupDetail. A not-started group is re-polled through retryHandler; a
 * usable detail goes through bindGroupDetail and may trigger onRefresh for page 1, after which
 * onLoadMore appends further pages to the same productItems list. pageIndex, loadingMore and
 * retryCount are shared by these callbacks and the handler.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.LadderGroupDetailBaseHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpNewProductItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;
import com.melrovel.fu.model.yqp.YqpDayProductItemModel;
import com.melrovel.fu.model.yqp.YqpNewProductListModel;
import com.melrovel.fu.model.yqp.YqpOneDayProductItems;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class LadderGroupDetailBaseActivity extends TitleBarActivity implements XListView.IXListViewListener {


    protected XListView listView;
    /**
     * Page number of the product feed, 1-based; onRefresh resets it to 1, and onLoadMore raises it
     * before each request and lowers it again when that request fails or returns null.
     */
    protected int pageIndex = 1;
    protected int pageSize = 4;
    /**
     * True while a load-more request is in flight, so repeated load-more triggers don't fetch or
     * skip pages.
     */
    protected boolean loadingMore = false;
    /**
     * Number of not-started polls since the last setGlobalData or onNetRetry, which both reset it
     * to 0.
     */
    private int retryCount;

    protected LadderGroupDetailBaseHeaderView headerView;
    protected NewProductListAdapter adapter;
    protected List<YqpDayProductItemModel> productItems = new ArrayList<>();
    /**
     * Last non-null detail result; a later null result leaves it unchanged.
     */
    protected LadderGroupDetailModel groupDetail;

    private boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Shows the divider and the header's product-top view only when there are products, then
     * redraws the list; expects headerView and adapter to be set, which bindGroupDetail does
     * before any product request starts.
     */
    private void refreshListState() {
        if (productItems.size() > 0) {
            setDividerVisible(true);
            headerView.setDayNewProductTopViewVisible(true);
        } else {
            setDividerVisible(false);
            headerView.setDayNewProductTopViewVisible(false);
        }
        adapter.notifyDataSetChanged();
    }

    // Group has not started yet: poll again after one second, at most three times.
    private void scheduleRetry() {
        // The count rises before the check, so counts 1, 2 and 3 each schedule a reload one second
        // later, and the fourth not-started reply shows the error view.
        retryCount++;
        if (retryCount > 3 || retryHandler == null) {
            showNetErrorView();
        } else {
            Message msg = new Message();
            msg.what = 0;
            retryHandler.sendMessageDelayed(
                    msg, 1000);
        }
    }

    private void bindGroupDetail(LadderGroupDetailModel groupDetail) {
        // A null result changes nothing, so any earlier detail and header stay on screen.
        if (groupDetail == null) {
            return;
        }
        this.groupDetail = groupDetail;
        // showHeader replaces headerView, so the loading bar is handed to the new header after
        // this call.
        showHeader(groupDetail);
        if (headerView != null) {
            headerView.setLoadingBar(loadingBar);
        }
        if (adapter == null) {
            adapter = new NewProductListAdapter();
            listView.setAdapter(adapter);
        }
        refreshListState();
    }

    private void setLoadingMore(boolean v) {
        this.loadingMore = v;
    }

    /**
     * The list's divider height as inflated, read in setLayout; 0 turns setDividerVisible into a
     * no-op.
     */
    private int defaultDividerHeight = 0;

    private void setDividerVisible(boolean visible) {
        // Only switches between 0 and the inflated height: with a default of 2, showing sets 2
        // when the current height is 0, hiding sets 0 when it is above 0.
        if (defaultDividerHeight > 0) {
            int currentHeight = listView.getDividerHeight();
            if (visible) {
                if (currentHeight == 0) {
                    listView.setDividerHeight(defaultDividerHeight);
                }
            } else {
                if (currentHeight > 0) {
                    listView.setDividerHeight(0);
                }
            }
        }
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged detail request and drops pending retry messages, so no callback or
        // delayed reload runs loadGroupDetail after the screen is gone.
        Net.cancelRequests("get_ladder_group_detail");
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNetRetry() {

        if (!ReClickHelper.canClick()) {
            return;
        }

        // Drops any detail request still in flight and gives the new attempt three fresh
        // not-started polls.
        Net.cancelRequests("get_ladder_group_detail");
        retryCount = 0;
        showLoading3();
        loadGroupDetail();
    }

    @Override
    public void onRefresh() {
        // Always reloads from page 1 and replaces the product list on success.
        pageIndex = 1;
        TextSignParams params = buildPageParams(pageIndex, pageSize);
        Net.postWithTag(API.YQP_NEW_PRODUCT_LIST, params, new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {

            @Override
            protected YqpNewProductListModel parseJson(String body) {
                try {
                    // A body that fails to parse yields null, which onSuccess skips, leaving the
                    // list as it was.
                    return NBSGsonInstrumentation.fromJson(new Gson(), body, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(YqpNewProductListModel result) {
                if (result != null) {
                    appendProducts(result, true);
                }

            }

            @Override
            public void onFail(BYError error) {
            }
        }, this);
    }

    /**
     * Bound to the looper of the thread that creates the activity; it only reacts to what 0, which
     * scheduleRetry posts.
     */
    Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == 0) {
                loadGroupDetail();
            }
        }
    };

    /**
     * Must assign headerView; bindGroupDetail and refreshListState use it right after this call.
     */
    protected abstract void showHeader(LadderGroupDetailModel groupDetail);

    @Override
    protected void setGlobalData() {
        // Initial load: resets the poll counter and shows the loading view until the detail reply
        // hides it.
        retryCount = 0;
        showLoading3();
        loadGroupDetail();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_ladder_group_detail);
        listView = (XListView) findViewById(R.id.newProductList);
        // Pull-to-refresh stays off, and load-more stays off until appendProducts sees more pages;
        // auto-load is switched off again only by a null load-more reply.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        defaultDividerHeight = listView.getDividerHeight();
    }

    /**
     * Defaults for subclasses: no order id, no from-type, and an empty error code, which
     * loadGroupDetail treats as no error.
     */
    protected String getOrderId() {
        return null;
    }

    protected String getFromType() {
        return null;
    }

    protected String getErrorCode() {
        return "";
    }

    protected void loadGroupDetail() {
        hideNetErrorView();
        // Order id, error code and from-type come from subclass overrides; a null error code is
        // sent as an empty string, and fromType is sent only when it is "1".
        String orderId = getOrderId();
        String errorCode = getErrorCode();
        TextSignParams params = new TextSignParams();
        params.put("orderId", orderId);
        params.put("errCode", errorCode== null ? "" : errorCode);
        if("1".equals(getFromType())){
            params.put("fromType","1");
        }
        Net.postWithTag(API.LADDER_GROUP_DETAIL, params, new GsonCallback2<LadderGroupDetailModel>(LadderGroupDetailModel.class) {
            @Override
            public void onSuccess(LadderGroupDetailModel result) throws Exception {

                // A not-started group keeps the loading view up and polls again instead of
                // binding.
                if (result != null && result.isGroupNotStart()) {
                    scheduleRetry();
                    return;
                }

                hideLoading();
                hideNetErrorView();

                bindGroupDetail(result);
                // This checks the field, not result: a null reply after an earlier successful bind
                // keeps the old detail, while a null first reply shows the error view.
                if (groupDetail == null) {
                    showNetErrorView();
                    return;
                }
                // Load the recommended product list when there is an error code or the user cannot take part in this group
                if (!TextUtils.isEmpty(getErrorCode()) ||
                        (result != null && result.isGroupSuccessOvertime() && !result.isGroupSuccessFull() && !result.isCustomerLeader() && !result.isCustomerMember()) ||
                        (result != null && result.isGroupFailure() && !result.isCustomerLeader())) {
                    onRefresh();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(LadderGroupDetailBaseActivity.this, error.getMessage()).show();
            }
        }, "get_ladder_group_detail");
    }

    /**
     * Callers pass a non-null result; pageIndex is compared to pageCount first, e.g. page 1 of 3
     * enables load-more and page 3 of 3 disables it.
     */
    private void appendProducts(YqpNewProductListModel result, boolean isRefresh) {


        if (pageIndex < result.pageCount) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        if (result != null && result.productList != null) {
            // A refresh clears the old items; each day's item list is then appended in order,
            // skipping null days and null item lists.
            if (isRefresh) {
                productItems.clear();
            }
            int size = result.productList.size();

            for (int i = 0; i < size; i++) {
                YqpOneDayProductItems dayItems = result.productList.get(i);
                if (dayItems != null && dayItems.item != null) {
                    productItems.addAll(dayItems.item);
                }

            }
        }
        refreshListState();
    }

    @NBSInstrumented
    private class NewProductListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return productItems == null ? 0 : productItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            YqpNewProductItemView productItemView;
            // Views are reused; the click listener is attached only when a view is created and
            // reads the view's current data at click time.
            if (convertView == null) {
                productItemView = new YqpNewProductItemView(LadderGroupDetailBaseActivity.this);
                productItemView.setOnClickListener(this);
            } else {
                productItemView = (YqpNewProductItemView) convertView;
            }
            YqpDayProductItemModel data = productItems.get(position);
            productItemView.setData(data);
            return productItemView;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view instanceof YqpNewProductItemView) {
                YqpDayProductItemModel data = ((YqpNewProductItemView) view).data;
                if (data != null && !TextUtils.isEmpty(data.routerUrl)) {
                    Utils.getRouterUtils().openUrl(LadderGroupDetailBaseActivity.this, data.routerUrl);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private TextSignParams buildPageParams(int pageIndex, int pageSize) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    @Override
    public void onLoadMore() {
        // Skips the call while a previous load-more is still pending.
        if (isLoadingMore()) {
            return;
        }
        setLoadingMore(true);
        // pageIndex moves ahead before the request: 2 becomes 3, and a failure brings it back to 2
        // so the next attempt asks for page 3 again.
        pageIndex++;
        TextSignParams params = buildPageParams(pageIndex, pageSize);
        Net.postWithTag(API.YQP_NEW_PRODUCT_LIST, params, new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {

            @Override
            protected YqpNewProductListModel parseJson(String body) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), body, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(YqpNewProductListModel result) {
                listView.stopLoadMore();

                if (result != null) {
                    hideNetErrorView();
                    appendProducts(result, false);
                } else {
                    if (result != null) {
                        if (pageIndex < result.pageCount) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        // A null reply, including one that failed to parse, turns auto-load off
                        // and steps pageIndex back to the last page loaded.
                        listView.setAutoLoadEnable(false);
                        pageIndex--;
                    }
                }
                setLoadingMore(false);
            }

            @Override
            public void onFail(BYError error) {
                // The flag is cleared and the page rolled back so a later load-more asks for the
                // same page.
                setLoadingMore(false);
                listView.stopLoadMore();
                pageIndex--;
                BYMyToast.makeShortToast(LadderGroupDetailBaseActivity.this, error.getMessage()).show();
            }
        }, this);
    }
}
