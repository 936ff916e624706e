/*
 * Shows one paged product list drawn from a group of categories, identified by the "groupID"
 * intent extra. requestPage asks the group-products API for pages of 5 items. showPageData appends
 * each page to dataList, clearing it on page 1, and binds it once to a CategoryProductAdapter.
 * Tapping a product opens its router URL.
 */
package com.melrovel.fu.activity.middle;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.melrovel.base.net.GsonCallback;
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
 * 多个分类项的merge列表页<br>
 */
@NBSInstrumented
public class CategoryMergePageActivity extends BaseMiddlePageActivity<CategoryInfo> implements TraceFieldInterface {

    /**
     * Set by the injector, while requests use groupId, which initPageState reads from the same
     * "groupID" extra.
     */
    String injectedGroupId;

    private String groupId;

    @Override
    protected void requestPage(GsonCallback cb, int page) {
        NetApi.requestCategoryGroupProducts(groupId, page, 5, cb, getTag());
    }

    @Override
    protected void onProductClick(ProductItem item) {
        // Always opens routerUrl; unlike the single-category page, there is no goods-detail
        // fallback and no click logging.
        Utils.getRouterUtils().openUrl((Activity) ct, item.routerUrl);
    }

    @Override
    protected void initPageState() {
        MiddlePageBehaviorUtil.refreshSessionKey();
        // This value is what requestPage sends, so it must be set before the first load.
        groupId = getIntent().getStringExtra("groupID");
        pageIndex = 1;
        showLoading3();
    }

    @Override
    public void reloadData() {
        // Reload restarts at page 1, so showPageData clears the list before refilling it.
        loadPage(1);
    }

    @Override
    protected void showPageData() {
        updatePullLoadState(pageInfo);
        if (dataList == null) {
            dataList = new ArrayList<Object>();
        }
        // Page 1 resets the list and counter.count; later pages append to what is already shown.
        if (pageIndex == 1) {
            counter.count = 0;
            dataList.clear();
        }
        pageInfo.getShowData(dataList, counter);
        // The adapter is built once over dataList; later loads only notify it.
        if (adapter == null) {
            adapter = new CategoryProductAdapter(dataList, true, ct, new CategoryProductAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, ProductItem productItem) {
                    // The tap reaches onProductClick only when ReClickHelper.canClick allows it.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
