/*
 * Lists the user's membership rights in a paged pull-to-refresh list with a header for the rule
 * image and the unclaimed-rights entry, falling back to an empty view with its own rule list.
 * onResume, onRefresh and onCountdownFinish reload page "0" with refreshing set, so the answer
 * replaces the list; onLoadMore sends the pageIndex from the last answer and appends. Item and
 * change taps first call checkRightsChangeStatus with "2" or "3". Before a change page opens, the
 * loaded count and pageIndex are saved and the onResume reload is held back until a
 * RightsChangeEvent reloads all saved items in one request.
 */
package com.melrovel.fu.activity.rights;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.rights.dialog.RightsRuleDialog;
import com.melrovel.fu.adapter.rights.RightsAdapter;
import com.melrovel.fu.adapter.rights.RightsRuleAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.home.model.OperateModuleRedDotUpdateEvent;
import com.melrovel.fu.model.rights.CheckRightsChangeStatusBean;
import com.melrovel.fu.model.rights.RightsBean;
import com.melrovel.fu.model.rights.RightsChangeEvent;
import com.melrovel.fu.model.rights.RightsRuleBean;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的 会员权益页面
 */
@NBSInstrumented
@Route(path = "/product/equity/list")
public class MyRightsActivity extends BYBaseActivity implements
        View.OnClickListener, RightsRuleDialog.onRuleDialogTabClickListener,
        RightsAdapter.RightsItemClickListener, XListView.IXListViewListener {

    /**
     * Entry inside the list header; updateHeader shows it only when showUnclaimedRights is "1".
     */
    private LinearLayout rightsGetLayout;

    /**
     * Looked up in the activity layout rather than the header; updateRightsList shows it only when
     * the list ends up empty.
     */
    private LinearLayout rightsGetButton;

    private RightsAdapter rightsAdapter;

    private XListView listView;

    private View headerView;

    private View emptyView;

    private BYLoadingProgressBar loadingBar;

    /**
     * Items gathered across all loaded pages and handed to the adapter; a refresh clears it before
     * the new page is added.
     */
    private List<RightsBean.RightsListBean> rightsList = new ArrayList<RightsBean.RightsListBean>();

    private BYNoScrollListView ruleListView;

    private RightsRuleAdapter ruleAdapter;

    /**
     * Index of the next page to request, taken from each answer; page-0 reloads pass "0" directly
     * and leave this field to the answer.
     */
    private String pageIndex = "0";

    /**
     * Items per load-more page, also used by every reload from page "0".
     */
    private String pageSize = "10";

    /**
     * Last successful answer; the header, the empty view and the unclaimed-rights click all read
     * from it.
     */
    private RightsBean rightsBean;

    /**
     * True while getRightsList is in flight; onRefresh, onLoadMore and onCountdownFinish do
     * nothing while it is set.
     */
    private boolean loading;

    private RightsRuleDialog ruleDialog;


    private ImageView ruleImage;

    private ImageView headerImage;

    private ImageView ruleButton;

    private NetErrorView netErrorView;

    private ImageView headerBackground;

    /**
     * Decides whether the next answer replaces the list (true) or is appended (false), and whether
     * the no-more-data text is blank.
     */
    private boolean refreshing;

    /**
     * 保存换货前已加载的权益个数
     */
    private int savedCount;
    /**
     * 保存换货前的pageIndex
     */
    private String savedPageIndex;
    /**
     * 解决点击换货按钮或者界面后onresume刷新的问题
     */
    private boolean waitingChange;
    /**
     * 解决点击换货按钮或者界面后切页的问题，useSavedPageIndex为true，使用保存的pageIndex
     */
    private boolean useSavedPageIndex;

    /**
     * Registers with EventBus so onRightsChangeEvent can fire; onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * 申请状态回调
     *
     * @param status
     */
    private void requestRightsStatus(final String status, final int position) {
        // Returns without a request when the item has no rightsId, which also skips hiding the
        // loading bar.
        if (rightsList == null || rightsList.get(position) == null
                || TextUtils.isEmpty(rightsList.get(position).rightsId)) {
            return;
        }
        // Status "3" comes from a change tap and "2" from an item tap; the answer is routed by the
        // same value.
        NetApi.checkRightsChangeStatus(rightsList.get(position).rightsId, status, new GsonCallback2<CheckRightsChangeStatusBean>(
                CheckRightsChangeStatusBean.class) {
            @Override
            public void onSuccess(CheckRightsChangeStatusBean statusBean) throws Exception {
                loadingBar.setVisibility(View.GONE);
                if (statusBean != null) {
                    // Any status other than "3" or "2" only hides the loading bar.
                    if (status.equals("3")) {
                        handleChangeRights(statusBean, position);// 改开始换货申请
                    } else if (status.equals("2")) {
                        handleChangeStatus(statusBean,position);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisibility(View.GONE);
                BYMyToast.makeShortToast(MyRightsActivity.this, error.getMessage()).show();
            }
        }, getTag());
    }

    /**
     * 处理可以申请权益的回调
     *
     * @param statusBean
     */
    private void handleChangeStatus(CheckRightsChangeStatusBean statusBean, int position) {
        // Instead of opening anything, the server toast is shown and the list reloads from page
        // "0" so the item's new state shows up.
        if (!TextUtils.isEmpty(statusBean.rightsChangeStatus) && statusBean.rightsChangeStatus.equals("1")) { // 有时限的
            if (!TextUtils.isEmpty(statusBean.toast)) {
                BYMyToast.makeShortToast(this, statusBean.toast).show();
            }
            onCountdownFinish(); // 主动调一次刷新
        } else { // 可以申请的
            // An item without a router URL is neither opened nor tracked.
            if (!TextUtils.isEmpty(rightsList.get(position).rightsRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, rightsList.get(position).rightsRouterUrl);
                String url = "";
                // Maps the item state to the tracking value, e.g. rightsStatus "1" sends "P=2";
                // any other state sends "P=".
                switch (rightsList.get(position).rightsStatus) {
                    case "0":
                        url = "1";
                        break;
                    case "1":
                        url = "2";
                        break;
                    case "2":
                        url = "3";
                        break;
                }
                Utils.getBiUtils().getUbUtils()
                        .trackUb("goods_button_list_rights_and_interests",
                                "P=" + url, this);
            }
        }
    }

    /**
     * 处理可以换货的回调
     *
     * @param statusBean
     * @param position
     */
    private void handleChangeRights(CheckRightsChangeStatusBean statusBean,
                                    int position) {
        // Only this item changes: its change button is hidden locally by setting showChangeRights
        // to "0", with no reload.
        if (!TextUtils.isEmpty(statusBean.rightsChangeStatus)
                && statusBean.rightsChangeStatus.equals("2")) {// 无法换货的时候
            if (!TextUtils.isEmpty(statusBean.toast)) {
                BYMyToast.makeShortToast(this, statusBean.toast).show();
            }

            rightsList.get(position).showChangeRights = "0";
            rightsAdapter.notifyDataSetChanged();
        } else {
            // Nothing is opened or saved when the item has no change URL.
            if (!TextUtils.isEmpty(rightsList.get(position).changeRightsRouterUrl)) {
                Utils.getRouterUtils().openUrl(this,
                        rightsList.get(position).changeRightsRouterUrl);
                Utils.getBiUtils().getUbUtils().trackUb("click_change_button", null, this);
                // Count and index are kept for onRightsChangeEvent; e.g. after two pages of 10,
                // savedCount is 20.
                savedCount = rightsList.size();
                savedPageIndex = pageIndex;
                // Makes onResume skip its reload when the user comes back from the change page.
                waitingChange = true;
            }
        }
    }

    /**
     * 加载权益列表
     *
     * @param pageIndex
     * @param pageSize
     */
    private void loadRights(final String pageIndex, final String pageSize) {
        // The parameters shadow the fields, so the request uses the values passed in, not
        // necessarily the stored pageIndex.
        netErrorView.setVisibility(View.GONE);
        loading = true;
        NetApi.getRightsList(pageIndex, pageSize, new GsonCallback<RightsBean>(RightsBean.class) {
            @Override
            public void onSuccess(RightsBean rightsBean) {
                loading = false;
                listView.stopRefresh();
                listView.stopLoadMore(); // 完成加载更多
                loadingBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (rightsBean != null) {
                    MyRightsActivity.this.rightsBean = rightsBean;
                    // After a change reload, the saved index is restored instead of the one
                    // returned for the enlarged page, so the next load-more carries on where the
                    // list stood; the flag is used once.
                    if (!useSavedPageIndex) {
                        MyRightsActivity.this.pageIndex = MyRightsActivity.this.rightsBean.pageIndex; // 接受下一页的码
                    } else {
                        MyRightsActivity.this.pageIndex = savedPageIndex;
                        useSavedPageIndex = false;
                    }

                    updateRightsList();// 更新权益列表
                } else {
                    // A null answer is shown like a network failure, with the retry view.
                    netErrorView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) {
                // rightsList is left as it was, so a later append or refresh starts from the old
                // content.
                loading = false;
                listView.stopRefresh();
                listView.stopLoadMore(); // 完成加载更多
                BYMyToast.makeShortToast(MyRightsActivity.this, error.getMessage()).show(); // 加载失败
                loadingBar.setVisibility(View.GONE); // 停止loading
                emptyView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE); // 显示没网确定按钮
                listView.setVisibility(View.GONE); // listview隐藏
            }
        }, getTag());
    }


    /**
     * Called from setLayout after listView is found and before the adapter is set; this activity
     * receives onRefresh and onLoadMore.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.rights_headerview, null);
        ruleImage = (ImageView) headerView.findViewById(R.id.iv_rights_rule);
        rightsGetLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_rights_get);
        headerImage = (ImageView) headerView
                .findViewById(R.id.iv_rights_headerview);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);// 设置listview下拉刷新可用
        listView.setPullLoadEnable(true);// 设置listview加载更多可用
        listView.setAutoLoadEnable(true);// 设置是划到底部自动加载更多
        listView.setXListViewListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * A new dialog on every tap; this activity gets its tab callbacks, onStrategySelected and
     * onRuleSelected.
     */
    private void showRuleDialog() {
        ruleDialog = new RightsRuleDialog(this);
        ruleDialog.setCancelable(true);
        ruleDialog.setCanceledOnTouchOutside(true);
        ruleDialog.setTabClickListener(this);
        if (ruleDialog != null && !ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    /**
     * 更新权益列表
     */
    private void updateRightsList() {

        // A null list turns off loading more without any message; an empty list marks the last
        // page, whose message is blanked after a refresh; any items turn loading more back on.
        if (rightsBean.rightsList == null) {// 如果列表为空
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
        } else if (rightsBean.rightsList.size() == 0) {// 最后一页
            listView.setPullLoadEnable(false);
            listView.setAutoLoadEnable(false);
            if (!refreshing) {
                listView.setNoMoreData("没有更多权益了");
            } else {
                listView.setNoMoreData("");
            }
        } else {
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(true);
        }
        // Clearing first makes a page-0 answer replace the old items instead of doubling them.
        if (refreshing) {
            rightsList.clear();// 清空权益列表
        }

        if (rightsBean.rightsList != null) {
            rightsList.addAll(rightsBean.rightsList);
        }
        rightsAdapter.setRightsList(rightsList);
        // Gives the adapter the monotonic clock time at which this answer arrived.
        rightsAdapter.setCurrentTime(SystemClock.elapsedRealtime());
        updateHeader(); // 更新
        // With no items at all, the empty view takes over, with its own get button, background
        // image and rule list.
        if (rightsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            rightsGetButton.setVisibility(rightsBean.showUnclaimedRights
                    .equals("1") ? View.VISIBLE : View.GONE);
            ImageLoaderUtil.displayDefaultImage(rightsBean.ruleImageUrl,
                    headerBackground);
            loadRules();
        }
    }

    /**
     * Posts empty signed params to API.rightsRule and fills the rule list of the empty view; a
     * null answer leaves the rules unchanged.
     */
    private void loadRules() {
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.rightsRule, params,
                new GsonCallback<RightsRuleBean>(RightsRuleBean.class) {
                    @Override
                    public void onSuccess(RightsRuleBean rightRulesBean) {
                        if (rightRulesBean != null) {
                            ruleAdapter.setRules(rightRulesBean.rule);
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        BYMyToast.makeShortToast(MyRightsActivity.this, error.getMessage()).show();
                    }
                }, this);
    }

    private void updateHeader() {
        // Does nothing before the first successful answer.
        if (rightsBean != null) {
            rightsGetLayout.setVisibility(rightsBean.showUnclaimedRights
                    .equals("1") ? View.VISIBLE : View.GONE);
            ImageLoaderUtil.displayDefaultImage(rightsBean.ruleImageUrl,
                    headerImage);
        }
    }

    @Override
    public void onCountdownFinish() {
        if (!loading) {
            refreshing = true;
            loadRights("0", pageSize);
        }
    }

    @Override
    public void onItemClick(int position) {
        requestRightsStatus("2", position);
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            refreshing = true;
            loadRights("0", pageSize);
        }
    }

    @Override
    public void onStrategySelected() {
        // 左tab点击
        Utils.getBiUtils().getUbUtils()
                .trackUb("tab_left_rules_bar_list_rights_and_interests", null, this);
    }

    @Override
    public void onChangeClick(int position) { // 跳换货详情
        loadingBar.setVisibility(View.VISIBLE);
        requestRightsStatus("3", position);
    }

    @Override
    public void onRuleSelected() {
        // 右tab点击
        Utils.getBiUtils().getUbUtils()
                .trackUb("tab_right_rules_bar_list_rights_and_interests", null, this);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            refreshing = false;
            loadRights(pageIndex, pageSize);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // ruleImage and ruleButton share the id iv_rights_rule, and both get views share
        // ll_rights_get, so header and empty-view taps take the same branch.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.iv_rights_rule:
                showRuleDialog();
                Utils.getBiUtils().getUbUtils()
                        .trackUb("rules_bar_list_rights_and_interests", null, this);
                break;
            case R.id.ll_rights_get:
                // The unclaimed-rights page opens only when the last answer carried a URL for it.
                if (rightsBean != null
                        && !TextUtils.isEmpty(rightsBean.unclaimedRightsRouterUrl)) {
                    Utils.getRouterUtils().openUrl(this, rightsBean.unclaimedRightsRouterUrl);
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("more_button_list_rights_and_interests", null,
                                    this); // 更多权益点击
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (!waitingChange) {
            refreshing = true;
            loadingBar.setVisibility(View.VISIBLE);
            loadRights("0", pageSize);
        }
    }

    @Subscribe
    public void onRightsChangeEvent(RightsChangeEvent event) {
        waitingChange = false;
        refreshing = true;
        useSavedPageIndex = true;
        loadRights("0", savedCount + "");
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this
                .getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this
                .getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        ruleImage.setOnClickListener(this);
        rightsGetLayout.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        rightsGetButton.setOnClickListener(this);
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a network only a toast is shown; otherwise the stored pageIndex is
                // requested again and the answer appended, with no check of loading.
                if (!BYNetworkHelper.isNetworkAvailable(MyRightsActivity.this)) {
                    BYMyToast.makeToastFromResource(MyRightsActivity.this, R.string.network_unavailable).show();
                } else {
                    loadRights(MyRightsActivity.this.pageIndex, MyRightsActivity.this.pageSize);
                    refreshing = false;
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Uses the same path as the @Route of this activity for the red-dot update.
        EventBusUtil.post(new OperateModuleRedDotUpdateEvent("/product/equity/list")); // 更新红点
    }

    @Override
    protected void setGlobalData() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的权益");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_rights_list);
        listView = (XListView) findViewById(R.id.lv_rights);
        ruleListView = (BYNoScrollListView) findViewById(R.id.rule_listview);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.pb_rights);
        netErrorView = (NetErrorView) findViewById(R.id.rights_net_error);
        emptyView = findViewById(R.id.layout_rights_empty);
        ruleButton = (ImageView) findViewById(R.id.iv_rights_rule);
        rightsGetButton = (LinearLayout) findViewById(R.id.ll_rights_get);
        headerBackground = (ImageView) findViewById(R.id.iv_rights_headerview);
        rightsAdapter = new RightsAdapter(this, this);
        ruleAdapter = new RightsRuleAdapter(this);
        ruleAdapter
                .setMode(1);
        initHeaderView();
        listView.setAdapter(rightsAdapter);
        ruleListView.setAdapter(ruleAdapter);
    }
}
