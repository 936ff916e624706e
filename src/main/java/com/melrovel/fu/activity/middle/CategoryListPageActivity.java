/*
 * Shows the paged product list for a single category. initPageState reads the category id and
 * resets to page 1, and requestPage asks the network API for pages of 5 items. showPageData merges
 * each loaded page into dataList and binds that list to the list view. Tapping a product logs the
 * click, then opens the product's router URL if it has one, or else its goods detail page.
 */
package com.melrovel.fu.activity.middle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.adapter.CategoryProductAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.category.CategoryInfo;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.utils.statistic.MiddlePageBehaviorUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * 单个分类项的列表页<br>
 */
@NBSInstrumented
public class CategoryListPageActivity extends BaseMiddlePageActivity<CategoryInfo> implements TraceFieldInterface {

    /**
     * Package-private so the ARouter injector in this package can assign it. initPageState also
     * reads it again from the same "categoryID" extra.
     */
    String categoryId;

    public static void openPage(Context context, String categoryId) {
        // The cast assumes context is an Activity; any other Context throws ClassCastException.
        Utils.getRouterUtils().openCategoryDetail((Activity) context, categoryId);
    }

    @Override
    protected void requestPage(GsonCallback cb, int page) {
        // The page number is passed through unchanged, and 5 is the number of items asked for per
        // page.
        NetApi.requestCategoryProducts(categoryId, page, 5, cb, getTag());
    }

    @Override
    protected void onProductClick(ProductItem item) {
        // A non-empty routerUrl takes precedence; suId is used only when there is no URL.
        if (!TextUtils.isEmpty(item.routerUrl)) {
            MiddlePageBehaviorUtil.sendCategoryPage(CategoryListPageActivity.this, categoryId, item.positionIndex, item.routerUrl);
            Utils.getRouterUtils().openUrl((Activity) ct, item.routerUrl);
        } else {
            MiddlePageBehaviorUtil.sendCategoryPageDetail(CategoryListPageActivity.this, categoryId, item.positionIndex, item.suId);
            GoodsDetailActivity.start(CategoryListPageActivity.this, item.suId);
        }
    }

    @Override
    protected void initPageState() {
        MiddlePageBehaviorUtil.refreshSessionKey();
        // Reading the same extra as the injector sets the id even if injection has not run.
        categoryId = getIntent().getStringExtra("categoryID");
        pageIndex = 1;
        showLoading3();
    }

    @Override
    public void reloadData() {
        // Reload always starts over at page 1, which the page-1 branch in showPageData treats as a
        // full refresh.
        loadPage(1);
    }

    @Override
    protected void showPageData() {
        updatePullLoadState(pageInfo);
        if (dataList == null) {
            dataList = new ArrayList<Object>();
        }
        // On page 1 the list is cleared and counter.count restarts at 0, so a reload replaces the
        // rows. For pages 2 and later, the new rows are appended after the existing ones.
        if (pageIndex == 1) {
            counter.count = 0;
            dataList.clear();
        }
        // getShowData fills dataList from the loaded page. It is given counter, whose count
        // carries over between pages until the next page-1 reset.
        pageInfo.getShowData(dataList, counter);
        // The adapter is created once and holds dataList itself. Later loads only notify it,
        // because the same list instance is refilled.
        if (adapter == null) {
            adapter = new CategoryProductAdapter(dataList, true, ct, new CategoryProductAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, ProductItem productItem) {
                    // A tap is forwarded only when ReClickHelper.canClick returns true.
                    if (ReClickHelper.canClick()) {
                        onProductClick(productItem);
                    }
                }
            });
            adapter.setTitleColor(Color.parseColor("#808080"));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Class<CategoryInfo> getPageInfoClass() {
        return CategoryInfo.class;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The state monitor is told about start and stop before the super call, just as the other
        // lifecycle hooks here report first.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
