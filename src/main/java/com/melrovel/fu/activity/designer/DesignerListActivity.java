/*
 * Shows a paged list of designers below a tappable header banner and loads 20 per page from the
 * network. setLayout builds the header image and the empty-state text in code. setEvent and
 * setGlobalData both rely on those views, and setGlobalData shows loading and requests page 1.
 * Each successful reply replaces designerList, takes page from the reply's pageIndex, merges its
 * rows in applyPageData, then binds the header and the adapter in bindHeaderAndData. A failure
 * shows the retry view. The loaded flag blocks load-more while a request is pending, and the
 * lifecycle overrides only wrap the superclass calls with tracing hooks.
 */
package com.melrovel.fu.activity.designer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.DesignerListAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.designer.DesignerList;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
@Route(path = "/design/designer/designerList")
@NBSInstrumented
public class DesignerListActivity extends TitleBarActivity implements XListView.IXListViewListener {

    /**
     * Holds the activity itself, which is why the header handler can cast it to Activity.
     */
    private Context context;
    private XListView listView;
    /**
     * The 1-based page last returned, taken from the reply's pageIndex rather than from the number
     * requested.
     */
    private int page = 1;
    /**
     * Latest reply, null until the first success; onNetRetry checks it to choose a page.
     */
    private DesignerList designerList;
    /**
     * The adapter is given this same instance, so it is cleared and appended in place, never
     * replaced.
     */
    private List<DesignerList.Designer> designers = new ArrayList<>();
    private DesignerListAdapter adapter;
    private ImageView headerImage;
    private TextView emptyView;
    private LinearLayout rootLayout;
    /**
     * False while a request is pending; onLoadMore does nothing until a reply or a failure sets it
     * true.
     */
    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignerListActivity.class.getName());

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_designer_list);
        context = this;
        listView = (XListView) findViewById(R.id.mListView);
        rootLayout = (LinearLayout) findViewById(R.id.rootView);

        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setBackgroundColor(getResources().getColor(R.color.white));
        int width = BYSystemHelper.getScreenWidth(context);
        // Keeps a 750:420 aspect ratio over the screen width with integer division: a 1080-pixel
        // screen gives 1080 * 420 / 750 = 604 pixels.
        int height = width * 420 / 750;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, height);
        headerImage.setLayoutParams(params);
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the link only after a reply with a non-empty header link has arrived; taps
                // before the first load do nothing.
                if (designerList != null && designerList.header != null && !TextUtils.isEmpty(designerList.header.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, designerList.header.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // -1, -1 fills the parent. The empty view is only added to rootLayout when the adapter is
        // first created.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -1);
        emptyView = new TextView(context);
        emptyView.setLayoutParams(params2);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.color_808080));
        emptyView.setTextSize(15F);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
        emptyView.setText("\u6682\u65E0\u8BBE\u8BA1\u5E08");
    }

    @Override
    protected void setGlobalData() {
        getTitleBar().setTitle("设计师");
        // Requests page 1 directly, so applyPageData clears the list on the first load.
        showLoading3();
        loadPage(1);
    }

    @Override
    protected void setEvent() {
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (designerList != null && designerList.header != null && !TextUtils.isEmpty(designerList.header.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) context, designerList.header.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only load-more at the end of the list is enabled, and applyPageData switches it off on
        // the last page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // Shows the current time as month-day hour:minute.
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));

    }

    /**
     * Must run after onSuccess has stored the reply and page. Page 1 clears earlier rows so that a
     * reload replaces the list, and later pages append. With a pageCount of 3, pages 1 and 2 leave
     * load-more on, and page 3 switches it off.
     */
    private void applyPageData() {
        if (page == 1) {
            designers.clear();
        }
        if (designerList != null && designerList.designerList != null) {
            designers.addAll(designerList.designerList);
        }
        // Reads pageCount from the reply that onSuccess has just stored.
        if (page >= designerList.pageCount) {
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(true);
        }
    }

    /**
     * Shows the banner when the reply has a header, refreshes the rows, then sets loaded so
     * onLoadMore can fire again.
     */
    private void bindHeaderAndData() {
        if (designerList.header != null) {
            ImageLoaderUtil.displayStretched(designerList.header.designerAdImg, headerImage);
        }
        refreshAdapter();
        loaded = true;
    }

    private void refreshAdapter() {
        // The first call creates the adapter over the shared list and attaches the header and the
        // empty view once. Later calls only update visibility and notify the adapter.
        if (adapter == null) {
            adapter = new DesignerListAdapter(context, designers);
            listView.setAdapter(adapter);
            listView.addHeaderView(headerImage);
            rootLayout.addView(emptyView);
        }
        // The empty view appears when no rows have been merged, for example when page 1 comes back
        // empty.
        if (designers != null && designers.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNetRetry() {
        showLoading3();
        // Retries page 1 until a reply has arrived. After that, it retries the page following the
        // last one returned, since only a successful reply updates page.
        loadPage(designerList == null ? page : page + 1);
    }

    private void loadPage(int pageIndex) {
        // Cleared before the request, so auto-load during the wait cannot start a second request.
        loaded = false;
        hideNetErrorView();
        // 获取设计师集合
        NetApi.loadPageR2(pageIndex, 20, new GsonCallback<DesignerList>(DesignerList.class) {

            @Override
            public void onSuccess(DesignerList result) throws Exception {
                hideLoading();
                designerList = result;
                // page follows the server's index: a reply with pageIndex 3 makes the next
                // load-more request page 4.
                page = designerList.pageIndex;
                applyPageData();
                bindHeaderAndData();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Reset so that load-more is not blocked after a failure. page is unchanged, so
                // the next load-more requests the failed page again.
                loaded = true;
                showNetErrorView();
                hideLoading();
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }

        }, getTag());
    }

    @Override
    public void onRefresh() {
        // Page 1 makes applyPageData clear the list, so the reply replaces the rows rather than
        // adding to them.
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Ignores calls while a request is pending, so repeated scroll triggers cannot request the
        // same page twice.
        if (!loaded) {
            return;
        }
        loadPage(page + 1);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignerListActivity.class.getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignerListActivity.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignerListActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignerListActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignerListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
