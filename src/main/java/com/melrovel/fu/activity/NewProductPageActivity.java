/*
 * Shows a paged list of new products, four per request, titled from the PAGE_TITLE extra shared
 * with MiddlePageActivity. It follows the same base-class flow. initPage sets paging, and
 * sendRequest calls a single endpoint whose callback stores the response and, on the first page,
 * its share data. updateUi passes the response to resetListView, updateUI and resetIndex.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrovel.fu.activity.base.BaseMiddlePageActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.middlepage.NewProductInfo;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.base.net.GsonCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewProductPageActivity extends BaseMiddlePageActivity implements TraceFieldInterface{

    /**
     * Latest response, replaced on each successful request and read by updateUi and getShowData.
     */
    private NewProductInfo info;

    /**
     * 新品上架
     */
    public static void start(Context context, String title) {
        // Only the title is passed; there is no kind or id because one endpoint serves this page.
        Intent intent = new Intent(context, NewProductPageActivity.class);
        intent.putExtra(MiddlePageActivity.PAGE_TITLE, title);
        BYPageJumpHelper.startActivityForResult(context, intent, 5014);
    }

    @Override
    public void initPage() {
        showLoadingView();
        mPageIndex = 1;
        // Four items per request, unlike the 20 in MiddlePageActivity.
        mPageSize = 4;
    }

    @Override
    protected String getListTitle() {
        Intent intent = getIntent();
        return intent.getStringExtra(MiddlePageActivity.PAGE_TITLE);
    }

    @Override
    protected void sendRequest() {
        GsonCallback<NewProductInfo> callback = new GsonCallback<NewProductInfo>(NewProductInfo.class) {

            @Override
            public void onSuccess(NewProductInfo result) {
                info = result;
                if (mPageIndex == 1) {
                    // On the first page only, share data is taken from the response and given the
                    // page title through setNewProductShareUrl.
                    shareInfo = info.getShareInfo();
                    shareInfo.setNewProductShareUrl(mTitle);
                }
                resetOnSuccess();
            }

            @Override
            public void onFail(BYError error) {
                resetOnFail(error);
            }
        };

        NetApi.getNewProductPageInfo(mPageIndex, mPageSize, callback, getTag());
    }

    @Override
    public void updateUi() {
        if (info != null) {
            resetListView(info);
            updateUI();
            resetIndex(info);
        }
    }

    @Override
    protected void getShowData() {
        // Fills the base class's products list from the latest response.
        info.getShowData(products);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Lifecycle overrides report each event to the tracing agent under the class's simple name
        // before calling super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
