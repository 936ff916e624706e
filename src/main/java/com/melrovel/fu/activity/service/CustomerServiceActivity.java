/*
 * Shows the help-and-service list: a fixed block of service rows followed by a paged feed of
 * recommendation templates, both inside one XListView through a DoubleAdapter. setLayout builds
 * the presenter and adapters first. setGlobalData then fetches the service list, binds it to the
 * first adapter and only on success asks the presenter for the preview. The preview decides
 * whether feed pages are requested at all. Later pages come through onLoadMore, while
 * pull-to-refresh restarts the feed from the preview. pageIndex and preBean are shared by these
 * callbacks to know which page to ask for next.
 */
package com.melrovel.fu.activity.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockContractV2;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockPresenterV2;
import com.melrovel.fu.adapter.recommend.CommonRecommedAdapter;
import com.melrovel.fu.adapter.recommend.DoubleAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.CustomerServiceBean;
import com.melrovel.fu.domain.DreamFactorySwitchInfo;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 描    述：帮助与服务
 */
@NBSInstrumented
@Route(path = "/account/customerService/list")
public class CustomerServiceActivity extends TitleBarActivity implements RecommendMiddleBlockContractV2.IView, XListView.IXListViewListener, CustomerServiceAdapter.OnInnerItemListener {
    private XListView listView;
    /**
     * First adapter holds the service rows and second adapter holds recommendation templates; a
     * middle divider and an optional footer are managed by the DoubleAdapter.
     */
    private DoubleAdapter<CustomerServiceAdapter, CommonRecommedAdapter> adapter;

    RecommendMiddleBlockContractV2.IPresenter presenter;
    /**
     * Count of feed pages already shown; the next request always asks for pageIndex + 1, so page
     * numbers sent to the presenter start at 1.
     */
    private int pageIndex = 0;
    /**
     * Preview from the last showPreview that had isShow "1"; it supplies pageId and topicId for
     * load-more, and stays null until such a preview arrives.
     */
    private PersonalCenterRecommendPreBean preBean;

    /*
       奇思妙想封面页跳转开关接口
     */
    private void requestDreamFactorySwitch() {
        // The loading indicator is hidden in both callbacks, so every request path ends it.
        showLoading3();

        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.DREAM_FACTORY_SWITCH, params, new GsonCallback2<DreamFactorySwitchInfo>(DreamFactorySwitchInfo.class) {

            @Override
            public void onSuccess(DreamFactorySwitchInfo result) throws Exception {
                hideLoading();
                hideNetErrorView();
                // A missing result or empty routerUrl is a silent no-op: nothing opens and no
                // message is shown.
                if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                    Utils.getRouterUtils().openUrl(CustomerServiceActivity.this, result.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();

                // Failures with no message text show nothing beyond hiding the loader.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * Called by CustomerServiceAdapter when its last extra row is tapped, once setEvent has
     * registered this activity as the listener.
     */
    @Override
    public void onJoinClick() {
        // 进入客服页 奇思妙想入口点击
        Utils.getBiUtils().getUbUtils().trackUb("personal_service_join_button", null, this);
        requestDreamFactorySwitch();
    }

    public static void launch(Context context) {
        Utils.getRouterUtils().openCustomerServiceList(context);
    }

    @Override
    public void showPreview(PersonalCenterRecommendPreBean previewBean) {
        // Anything other than the string "1" ends the feed here: pending refresh and load-more are
        // stopped and further paging is switched off, so the list keeps only the service rows.
        if (!"1".equals(previewBean.isShow)) {
            listView.stopRefresh();
            listView.stopLoadMore();
            hideLoading();
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            return;
        }
        preBean = previewBean;
        // The preview is kept first because onLoadMore reuses its pageId and topicId for later
        // pages.
        presenter.loadBlockPage(String.valueOf(pageIndex + 1), previewBean.pageId, "", previewBean.topicId, getTag());

    }

    @Override
    public void onDataComplete() {
        // Reached when the presenter reports no more pages; paging is turned off and the
        // no-more-data footer set in setLayout is shown.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        adapter.setShowFooter(true);

    }

    @Override
    public void showBlocks(List<TemplateModel> templateModels) {
        // pageIndex is 0 only after onRefresh or on the first load, so old templates are dropped
        // before page 1 is added and later pages append.
        if (pageIndex == 0) {
            adapter.getSecondAdapter().clearData();
        }
        // Example: after refresh, page 1 arrives with pageIndex 0, data is cleared, pageIndex
        // becomes 1, and the next load-more asks for page 2.
        pageIndex++;
        adapter.getSecondAdapter().addData(templateModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Without a preview there is no pageId or topicId to page with, so the load-more spinner
        // is just stopped.
        if (preBean == null) {
            listView.stopLoadMore();
            return;
        }
        presenter.loadBlockPage(String.valueOf(pageIndex + 1), preBean.pageId, "", preBean.topicId, getTag());
    }

    @Override
    public void showLoadError2(BYError byError) {
        // Only the loading UI is reset; shown templates and pageIndex are left as they were, so
        // the next load-more retries the same page.
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showRefreshError2(BYError byError) {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.loadBlocks(getTag());
    }

    @Override
    protected void onNetRetry() {
        // Retrying from the error view repeats the whole first load, service list included.
        setGlobalData();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the preview and feed; the service rows bound earlier stay as they
        // are.
        pageIndex = 0;
        presenter.loadPreview("15", getTag());
        // Paging is switched back on and the footer hidden because onDataComplete or a hidden
        // preview may have turned them off.
        adapter.setShowFooter(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
    }

    @Override
    protected void setEvent() {
        listView.setXListViewListener(this);
        // Lets the adapter's join row reach onJoinClick; before this call the adapter's listener
        // is null.
        adapter.getFirstAdapter().setOnInnerItemListener(this);

    }

    @Override
    protected void setGlobalData() {
        showLoading3();

        MelrovelTextParams params = new MelrovelTextParams();

        // The service list request must succeed before the feed is started, since loadPreview is
        // only called from onSuccess.
        Net.postWithTag(API.CUSTOMER_SERVICE_LIST, params, new GsonCallback<CustomerServiceBean>(CustomerServiceBean.class) {

            @Override
            public void onSuccess(CustomerServiceBean bean) throws Exception {
                hideLoading();
                hideNetErrorView();
                bindServices(bean);
                // The feed starts on page 1 here because pageIndex is still 0 from its initial
                // value.
                presenter.loadPreview("15", getTag());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                showMessage(error.getMessage());
            }

        }, getTag());
    }

    private void bindServices(CustomerServiceBean bean) {
        // A null bean or an empty services list leaves the first adapter unbound, so only the feed
        // and divider can appear.
        if (bean == null) {
            return;
        }

        List<CustomerServiceBean.CustomerServiceItemBean> servieces = bean.getServices();

        if (servieces == null || servieces.size() == 0) {
            return;
        }

        // setServiceBean already invalidates the inner adapter; the outer DoubleAdapter is
        // invalidated too so the combined list rebuilds its rows.
        adapter.getFirstAdapter().setServiceBean(bean);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_customer_service);
        presenter = new RecommendMiddleBlockPresenterV2();
        presenter.attachView(this);
        // The service adapter is passed first, so its rows come before the middle divider and the
        // recommendation rows.
        adapter = new DoubleAdapter<>(new CustomerServiceAdapter(this), new CommonRecommedAdapter(this));
        listView = (XListView) findViewById(R.id.serviceList);
        listView.setAdapter(adapter);
        // 设置上拉和下拉刷新
        listView.setPullRefreshEnable(true);

        listView.setPullLoadEnable(true);

        listView.setAutoLoadEnable(true);
        // Two separate divider views are inflated because one view cannot be added to two places:
        // one goes above the list as a header, the other between the two adapters.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_collect_divide, null);
        View middleHead= LayoutInflater.from(this).inflate(R.layout.layout_collect_divide, null);
        listView.addHeaderView(header);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_more_data, null);
        // The footer stays hidden until onDataComplete enables it.
        adapter.setFooterView(emptyView);
        adapter.setMiddleView(middleHead);
        adapter.setShowMiddle(true);
        setTitle("平台服务");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call with tracing calls placed before and after
        // it, leaving the base class behaviour unchanged.
        NBSTraceEngine.startTracing(CustomerServiceActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CustomerServiceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CustomerServiceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CustomerServiceActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CustomerServiceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CustomerServiceActivity.class.getName());
        super.onStop();
    }

}
