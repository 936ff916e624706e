/*
 * Page shown when a new-user-exclusive payment fails: it posts for the pay result, builds a header
 * from it, then lists paged new products below. setGlobalData reads suId and the error code from
 * the intent and starts the result request. On success the header is added (onDataRefresh) and
 * page 1 of products is requested (onRefresh); later pages come from XListView auto-load through
 * onLoadMore. That order matters, because handling any product page calls into headView, which
 * only exists once onDataRefresh has run.
 */
package com.melrovel.fu.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.pay.view.NewUserDiscountPayFailHeadView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.order.NewUserDiscountPayResultModel;
import com.melrovel.fu.model.yqp.YqpNewProductListModel;
import com.melrovel.fu.model.yqp.YqpOneDayProductItems;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 描述：新手专享支付失败页
 */
@Route(path = "/order/pay/newUserDiscountsResultFail")
@NBSInstrumented
public class NewUserDiscountPayFailActivity extends TitleBarActivity implements XListView.IXListViewListener {

    /**
     * Null until the pay result arrives; refreshNewProductView uses it, so product pages must not
     * be handled before onDataRefresh.
     */
    private NewUserDiscountPayFailHeadView headView;

    // 新品列表
    protected NewProductListAdapter productAdapter;
    private XListView productListView;
    // 当前页码
    private int pageIndex;
    /**
     * Set in onLoadMore and cleared when that page succeeds or fails, so only one later page is
     * requested at a time; page 1 never touches it.
     */
    private boolean loading;

    /**
     * Assigned only from a non-null pay-result response, before onDataRefresh reads it.
     */
    private NewUserDiscountPayResultModel resultModel;
    // 商品suId
    protected String suId;
    // 两件降价订单支付结束返回支付的出错code
    private int errorCode;

    /**
     * The "suId" extra is read in setGlobalData; the error code is left out, so it falls back to
     * 0.
     */
    public static void startWithSuId(Context context, String suId) {
        Intent intent = new Intent(context, NewUserDiscountPayFailActivity.class);
        intent.putExtra("suId", suId);
        context.startActivity(intent);
    }

    /**
     * Without a suId extra, suId stays null and the header gets only the code.
     */
    public static void startWithErrorCode(Context context, int errorCode) {
        Intent intent = new Intent(context,NewUserDiscountPayFailActivity.class);
        intent.putExtra("two_goods_n_discount_error_code", errorCode);
        context.startActivity(intent);
    }

    @Override
    protected void setGlobalData() {
        suId = getIntent().getStringExtra("suId");
        // Defaults to 0 when the page is opened by startWithSuId or by the route.
        errorCode = getIntent().getIntExtra("two_goods_n_discount_error_code", 0);
        requestPayResult();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_new_user_discount_pay_fail);
        getTitleBar().setTitle("新手专享");
        productListView = findViewById(R.id.newProductList);
        // Pull-to-refresh and pull-load start off; handleProductList turns pull-load on when more
        // pages exist, while auto-load triggers onLoadMore.
        productListView.setPullRefreshEnable(false);
        productListView.setPullLoadEnable(false);
        productListView.setAutoLoadEnable(true);
        productListView.setXListViewListener(this);
        productAdapter = new NewProductListAdapter(this);
        productListView.setAdapter(productAdapter);
    }

    @Override
    protected void setEvent() {

    }

    private void requestPayResult() {
        String url = API.NEW_USER_DISCOUNT_PAY_RESULT;
        // The result request sends no fields of its own.
        TextSignParams params = new TextSignParams();
        showLoading3();
        Net.postWithTag(url, params, new GsonCallback2<NewUserDiscountPayResultModel>(NewUserDiscountPayResultModel.class) {
            @Override
            public void onSuccess(NewUserDiscountPayResultModel newUserDiscountPayResultModel) throws Exception {
                hideLoading();
                hideNetErrorView();
                // A null result hides the loading state but builds neither header nor product
                // list.
                if (newUserDiscountPayResultModel == null) {
                    return;
                }
                resultModel = newUserDiscountPayResultModel;
                // The header must be built before the product request, whose handling shows or
                // hides a section of the header.
                onDataRefresh();
                onRefresh();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                // The error view's retry leads back here through onNetRetry.
                showNetErrorView();
                showError(byError);
            }
        }, getTag());
    }

    private void requestNewProductList() {
        String requestUrl = API.YQP_NEW_PRODUCT_LIST;
        // Four products per page; for example pageIndex 3 sends "pageIndex"="3" and
        // "pageSize"="4".
        TextSignParams params = buildPageParams(pageIndex, 4);
        Net.postWithTag(requestUrl, params, new GsonCallback<YqpNewProductListModel>(YqpNewProductListModel.class) {

            @Override
            protected YqpNewProductListModel parseJson(String json) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson( gson,json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(YqpNewProductListModel yqpNewProductListModel) {
                // Page 1 replaces the list; a null page 1 is ignored and leaves the list as it
                // was.
                if (pageIndex == 1) {
                    if (yqpNewProductListModel != null) {
                        handleProductList(yqpNewProductListModel, true);
                    }
                } else {
                    // For later pages the load-more indicator is stopped first, whatever the
                    // result.
                    productListView.stopLoadMore();
                    if (yqpNewProductListModel != null) {
                        hideNetErrorView();
                        handleProductList(yqpNewProductListModel, false);
                    } else {// 接口数据错误
                        if (yqpNewProductListModel != null) {
                            if (pageIndex < yqpNewProductListModel.pageCount) {
                                productListView.setPullLoadEnable(true);
                            } else {
                                productListView.setPullLoadEnable(false);
                            }
                        } else {
                            // When a later page comes back null, auto-loading is switched off so
                            // the list stops asking for more.
                            productListView.setAutoLoadEnable(false);
                        }
                    }
                    // Clearing the flag lets the next onLoadMore go ahead.
                    setLoading(false);
                }
            }

            @Override
            public void onFail(BYError error) {
                // A failed page 1 is dropped silently, with no toast and no index change.
                if (pageIndex == 1) {
                    return;
                }
                setLoading(false);
                productListView.stopLoadMore();
                // Rolls back the increment from onLoadMore, so a failed page 2 returns the index
                // to 1 and the next load-more asks for page 2 again.
                pageIndex--;
                BYMyToast.makeShortToast(NewUserDiscountPayFailActivity.this, error.getMessage()).show();
            }
        }, this);
    }

    private void handleProductList(YqpNewProductListModel yqpNewProductListModel, boolean isClear) {
        // More pages remain while the current index is below pageCount; with pageCount 3, pages 1
        // and 2 enable pull-load and page 3 disables it.
        if (pageIndex < yqpNewProductListModel.pageCount) {
            productListView.setPullLoadEnable(true);
        } else {
            productListView.setPullLoadEnable(false);
        }
        if (yqpNewProductListModel != null) {
            if (yqpNewProductListModel.productList != null) {
                if (isClear) {
                    productAdapter.clearItems();
                }
                // Each day entry holds its own item list, and these are flattened into one adapter
                // list; null entries or null item lists are skipped.
                for (int i = 0; i < yqpNewProductListModel.productList.size(); i++) {
                    YqpOneDayProductItems oneDayProductItems = yqpNewProductListModel.productList.get(i);
                    if (oneDayProductItems != null && oneDayProductItems.item != null) {
                        productAdapter.addItems(oneDayProductItems.item);
                    }
                }
            }
        }
        // Runs even when productList is null, so the header section and list are kept in step with
        // the adapter.
        refreshNewProductView();
    }

    private void refreshNewProductView() {
        // The header's new-product top section is shown only while the adapter has at least one
        // row.
        if (productAdapter.getCount() > 0) {
            headView.setDayNewProductTopViewVisible(true);
        } else {
            headView.setDayNewProductTopViewVisible(false);
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNetRetry() {
        // ReClickHelper drops rapid repeat taps, so one tap sends at most one retry request.
        if (!ReClickHelper.canClick()) {
            return;
        }
        requestPayResult();
    }

    @Override
    public void onRefresh() {
        // Resets paging so the reply is handled as page 1 and replaces the list.
        pageIndex = 1;
        requestNewProductList();
    }

    @Override
    public void onLoadMore() {
        // Ignored while a later page is in flight, so pageIndex cannot move ahead twice before a
        // reply.
        if (!isLoading()) {
            setLoading(true);
            pageIndex++;
            requestNewProductList();
        }
    }

    @Override
    public void onDataRefresh() {
        // Needs resultModel to be set; it is called only from the success path after that
        // assignment.
        getTitleBar().setTitle(resultModel.pageTitle);
        headView = new NewUserDiscountPayFailHeadView(this);
        headView.bindData(resultModel, suId, errorCode);
        productListView.addHeaderView(headView);
    }

    /**
     * Both values are sent as strings in the signed params.
     */
    private TextSignParams buildPageParams(int pageIndex, int pageSize) {
        TextSignParams params = new TextSignParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private boolean isLoading() {
        return loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls bracket each super lifecycle call so the monitoring agent can
        // time it.
        NBSTraceEngine.startTracing(NewUserDiscountPayFailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewUserDiscountPayFailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewUserDiscountPayFailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewUserDiscountPayFailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewUserDiscountPayFailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewUserDiscountPayFailActivity.class.getName());
        super.onStop();
    }

}
