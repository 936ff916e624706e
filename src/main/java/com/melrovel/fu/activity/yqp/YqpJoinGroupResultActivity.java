/*
 * Shows the outcome of joining a group purchase. loadGroupInfo posts errCode, suId and orderId
 * and, on success, rebuilds the list header from the result. When the result has a groupId, the
 * list turns white and swallows all touches. Otherwise the group area is shown and a paged product
 * list is requested from page 1: onRefresh replaces the products, and onLoadMore appends the next
 * page. Both pass through appendProductPage, which compares pageIndex with pageCount to toggle
 * pull-to-load. The loading flag keeps one load-more request in flight, and the adapter reads the
 * shared products list directly.
 */
package com.melrovel.fu.activity.yqp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpJoinGroupHeaderView;
import com.melrovel.fu.activity.yqp.view.YqpNewProductItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.yqp.JoinGroupResult;
import com.melrovel.fu.model.yqp.YqpDayProductItemModel;
import com.melrovel.fu.model.yqp.YqpNewProductListModel;
import com.melrovel.fu.model.yqp.YqpOneDayProductItems;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情状态（参团失败/加入拼团）
 *
 */
@Route(path = "/product/togetherGroup/joinFail")
@NBSInstrumented
public class YqpJoinGroupResultActivity extends TitleBarActivity implements XListView.IXListViewListener {

    protected XListView listView;// 品列表
    protected YqpJoinGroupHeaderView headerView;

    protected NewProductListAdapter adapter;// 新品列表适配器
    /**
     * 1-based page last requested. onLoadMore raises it before sending and lowers it again when
     * that page fails or yields no model, so it tracks the last page received.
     */
    protected int pageIndex = 1;
    protected int pageSize = 4;
    /**
     * Set while a load-more request is pending so a second scroll to the bottom does not send an
     * overlapping one; both outcomes clear it.
     */
    protected boolean loading = false;// 分页加载中
    /**
     * Items flattened from every received page. The adapter indexes this list directly, so
     * refreshProductList must run after each change.
     */
    protected List<YqpDayProductItemModel> products = new ArrayList<>();// 新品列表
    @Autowired(name = "orderId")
    String orderId;
    @Autowired(name = "suId")
    String suId;
    @Autowired(name = "num")
    String num;
    @Autowired(name = "errCode")
    String errCode;
    /**
     * Filled by the router; setGlobalData derives errCode from it, and errCode is the value sent
     * with the group request.
     */
    @Autowired(name = "code")
    int code;

    /**
     * 显示信息
     *
     * @param pagerInfo
     */
    private void showResult(JoinGroupResult pagerInfo) {
        if (pagerInfo == null) {
            return;
        }
        // The header is rebuilt first so that refreshProductList below toggles the new header's
        // product-title area.
        updateHeaderView(pagerInfo);
        // The adapter is created on the first result and reused on later loads.
        if (this.adapter == null) {
            this.adapter = new NewProductListAdapter();
            listView.setAdapter(adapter);
        }
        refreshProductList();
    }

    /**
     * 设置加载正在加载中
     *
     * @param loading 是否加载
     */
    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 判断是否正在加载
     *
     * @return 是否正在加载
     */
    private boolean isLoading() {
        return this.loading;
    }

    /**
     * Shows the header's product-title area only when at least one product is loaded, then redraws
     * the rows. headerView and adapter must already exist, as showResult ensures before
     * loadGroupInfo calls onRefresh.
     */
    private void refreshProductList() {
        if (products.size() > 0) {
            headerView.setDayNewProductTopViewVisible(true);
        } else {
            headerView.setDayNewProductTopViewVisible(false);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(YqpJoinGroupResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, YqpJoinGroupResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void onNetRetry() {
        // A retry is ignored when ReClickHelper.canClick returns false.
        if (!ReClickHelper.canClick()) {
            return;
        }
        // Requests tagged with this activity, including the product page requests, are cancelled
        // first so their callbacks cannot arrive after the reload starts.
        Net.cancelRequests(this);
        loadGroupInfo();
    }

    @Override
    public void onRefresh() {
        // Always restarts at page 1 and passes true so that appendProductPage clears the previous
        // products.
        pageIndex = 1;
        TextSignParams params = buildPageParams(pageIndex, pageSize);
        Net.postWithTag(API.yqpNewProductList, params,
                new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {
                    @Override
                    public void onSuccess(YqpNewProductListModel newProductListModel) {
                        if (newProductListModel != null) {
                            appendProductPage(newProductListModel, true);
                        }
                    }

                    @Override
                    protected YqpNewProductListModel parseJson(String json) {
                        try {
                            // Any parse exception yields null, and onSuccess ignores a null model,
                            // leaving the list as it was.
                            return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        // A failed refresh only shows a toast; the current list stays.
                        BYMyToast.makeShortToast(YqpJoinGroupResultActivity.this, error.getMessage()).show();
                    }
                }, YqpJoinGroupResultActivity.this);
    }

    @Override
    public void onLoadMore() {
        // Drops the call while an earlier page request is still pending.
        if (isLoading()) {
            return;
        }
        setLoading(true);

        // The page is advanced before sending; each failure path below steps it back so the same
        // page is asked for next time.
        pageIndex++;
        TextSignParams params = buildPageParams(pageIndex, pageSize);
        Net.postWithTag(API.yqpNewProductList, params,
                new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {
                    @Override
                    public void onSuccess(YqpNewProductListModel newProductListModel) {
                        // stopLoadMore runs first so the list footer resets whatever the response
                        // held.
                        listView.stopLoadMore();
                        if (newProductListModel != null) {
                            hideNetErrorView();
                            appendProductPage(newProductListModel, false);
                        } else if (newProductListModel != null) {
                            if (pageIndex < newProductListModel.pageCount) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            // Reached when parsing returned null. The page rolls back and
                            // auto-load is switched off.
                            pageIndex--;
                            listView.setAutoLoadEnable(false);
                        }
                        setLoading(false);
                    }

                    @Override
                    public void onFail(BYError error) {
                        // Clears the flag and rolls the page back. For example, a failure on page
                        // 3 leaves pageIndex at 2, so the next load-more asks for page 3 again.
                        setLoading(false);
                        // 加载失败可重新加载
                        listView.stopLoadMore();
                        pageIndex--;
                        BYMyToast.makeShortToast(YqpJoinGroupResultActivity.this, error.getMessage()).show();
                    }

                    @Override
                    protected YqpNewProductListModel parseJson(String json) {
                        try {
                            return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, YqpJoinGroupResultActivity.this);
    }

    /**
     * Page number and size are sent as strings, e.g. page 2 of size 4 becomes pageIndex "2" and
     * pageSize "4".
     */
    private TextSignParams buildPageParams(int pageIndex, int pageSize) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * 追加一页新品分页数据
     *
     * @param pager
     */
    private void appendProductPage(YqpNewProductListModel pager, boolean isNeedClearPage) {
        // Pull-to-load stays on while pages remain: with pageIndex 2 and pageCount 3 it stays
        // enabled, and at pageIndex 3 it turns off.
        if (pageIndex < pager.pageCount) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        if (pager != null && pager.productList != null) {
            // Refresh passes true so page 1 replaces the list; load-more passes false and appends.
            if (isNeedClearPage) {
                products.clear();
            }

            // Each entry carries its own item list. Null entries and null lists are skipped, and
            // the rest are appended in server order.
            for (int i = 0; i < pager.productList.size(); i++) {
                YqpOneDayProductItems item = pager.productList.get(i);
                if (item != null && item.item != null) {
                    products.addAll(item.item);
                }
            }
        }
        refreshProductList();
    }

    @Override
    protected void setGlobalData() {
        // Injection must run first, since it fills code, orderId, suId and num from the intent
        // extras.
        ARouter.getInstance().inject(this);
        // The errCode sent to the server comes from the integer code, e.g. code 0 gives "0".
        errCode = String.valueOf(code);
        suId = getIntent().getStringExtra("suId");
        orderId = getIntent().getStringExtra("orderId");
        num = getIntent().getStringExtra("num");
        // The group request is made only after these fields are set, because they are its
        // parameters.
        loadGroupInfo();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_yqp_together_group_detail);
        setTitle("一起拼");
        listView = (XListView) findViewById(R.id.newProductList);// 初始化品列表
        // Pull-to-refresh and pull-to-load start off and auto-load starts on. appendProductPage
        // enables pull-to-load once pageCount shows more pages remain.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
    }

    protected void loadGroupInfo() {
        hideNetErrorView();
        showLoading3();
        // Sends errCode, suId and orderId, tagged with getTag().
        NetApi.submitAddress(new GsonCallback<JoinGroupResult>(JoinGroupResult.class) {
            @Override
            public void onSuccess(JoinGroupResult joinGroupResult) throws Exception {
                hideLoading();
                hideNetErrorView();
                // An empty or "0" num from the server is replaced by the intent's num. suId is
                // taken from the server product so that updateHeaderView passes it as a submit
                // parameter.
                if (joinGroupResult.product != null) {
                    if (TextUtils.isEmpty(joinGroupResult.product.num) || "0".equals(joinGroupResult.product.num)) {
                        joinGroupResult.product.num = getIntent().getStringExtra("num");
                    }
                    suId = joinGroupResult.product.suId;
                }
                showResult(joinGroupResult);
                // A result with a groupId hides the group area and loads no products. The touch
                // listener consumes every event, so the list can neither scroll nor be tapped.
                if (joinGroupResult.groupInfo != null && !TextUtils.isEmpty(joinGroupResult.groupInfo.groupId)) {
                    headerView.setGroupVisible(false);
                    listView.setBackgroundColor(getResources().getColor(R.color.white));
                    listView.setDividerHeight(0);
                    listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    // Without a groupId, the group area is shown and page 1 of products is
                    // requested.
                    headerView.setGroupVisible(true);
                    onRefresh();
                    listView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Shows the error view; onNetRetry calls loadGroupInfo again.
                showNetErrorView();
                BYMyToast.makeShortToast(YqpJoinGroupResultActivity.this, error.getMessage()).show();
            }
        }, errCode, suId, orderId, getTag());
    }

    /**
     * 更新头view
     *
     * @param result
     */
    protected void updateHeaderView(JoinGroupResult result) {
        // The old header is removed before a new one is built, so repeated loads never stack
        // headers.
        if (headerView != null) {
            this.listView.removeHeaderView(headerView);
        }
        this.headerView = new YqpJoinGroupHeaderView(this);
        this.headerView.setData(result);
        // Uses the current suId, which loadGroupInfo may have just replaced with the server's
        // value.
        this.headerView.setSubmitParams(suId, num, "3");

        this.listView.addHeaderView(headerView);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call between the monitoring agent's begin and
        // end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(YqpJoinGroupResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(YqpJoinGroupResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(YqpJoinGroupResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(YqpJoinGroupResultActivity.class.getName());
        super.onStop();
    }

    /**
     * 新品列表适配器
     *
     */
    @NBSInstrumented
    private class NewProductListAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            // The row count follows products directly. getItem and getItemId return fixed
            // placeholders, so rows are tied to data by position only.
            return products == null ? 0 : products.size();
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
            YqpNewProductItemView itemView;
            // A new row gets the click listener once when created; a recycled row is only rebound
            // to the product at its position.
            if (convertView == null) {
                itemView = new YqpNewProductItemView(YqpJoinGroupResultActivity.this);
                itemView.setOnClickListener(this);
            } else {
                itemView = (YqpNewProductItemView) convertView;
            }
            itemView.setData(products.get(position));
            return itemView;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click opens the row model's routerUrl; a row with a null model or empty routerUrl
            // does nothing.
            if (v instanceof YqpNewProductItemView) {
                YqpNewProductItemView itemView = (YqpNewProductItemView) v;
                YqpDayProductItemModel model = itemView.data;
                if (model != null && !TextUtils.isEmpty((model.routerUrl))) {
                    Utils.getRouterUtils().openUrl(YqpJoinGroupResultActivity.this, model.routerUrl);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
