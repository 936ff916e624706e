/*
 * Shows a privilege bag's detail: amount, expiry, claimed share, rules and the list of people who
 * claimed it. setGlobalData reads the bag and activity ids from the intent and calls loadDetail,
 * which posts a tagged request. On success, bindDetail stores the bean and switches visibility and
 * texts by its status. The stored bean then drives the button: status "1" shares the bag and
 * status "2" opens the returned router URL. Clicks do nothing until a bean has loaded. The
 * lifecycle overrides wrap the superclass calls with calls to the NBS performance agent.
 */
package com.melrovel.fu.activity.privilege;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.util.YqpAttachBusinessUtil;
import com.melrovel.fu.adapter.PrivilegeDetailSentListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.MyPrivilegeDetailBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.SumWidget;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.IShare;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 我的特权详情
 */
@NBSInstrumented
@Route(path = "/market/privilege/friendDesc")
public class MyPrivilegeDetailActivity extends TitleBarActivity implements View.OnClickListener {

    private SumWidget detailMoneyView;
    private TextView gotDescView;
    private TextView gotOverDescView;
    private TextView btnStatusView;
    private TextView deadlineView;
    private TextView hasGotDescView;
    private ListView gotListView;
    private TextView ruleContentView;
    private TextView emptyGotListView;
    private TextView getOverView;
    /**
     * Null until the first successful load; onClick returns early while it is null, and
     * shareReward reads it without its own null check.
     */
    private MyPrivilegeDetailBean detailBean;

    /**
     * Both ids start as "" but become null if the intent lacks the extras, and they are sent as
     * they are.
     */
    String privilegeBagId = "";
    String privilegeActivityId = "";

    /**
     * Created on the first non-empty claim list and reused afterwards, so later loads only replace
     * its data.
     */
    private PrivilegeDetailSentListAdapter adapter;


    /**
     * 请求特权包详情
     */
    private void loadDetail(String privilegeBagId, String privilegeActivityId) {
        // Cancel requests still pending under this activity's tag, so that only this new request's
        // callback is delivered.
        Net.cancelRequests(getTag());
        hideNetErrorView();
        showLoading3();
        TextSignParams param = new TextSignParams();
        param.put("privilegeBagId", privilegeBagId);
        param.put("privilegeActivityId", privilegeActivityId);
        // Both callbacks hide the loading view; success hands the bean to bindDetail, while
        // failure shows the retry view and any error message.
        Net.postWithTag(API.MY_PRIVILEGE_DETAIL, param, new GsonCallback<MyPrivilegeDetailBean>(MyPrivilegeDetailBean.class) {
                    @Override
                    public void onSuccess(MyPrivilegeDetailBean myPrivilegeDetailBean) {
                        hideLoading();
                        bindDetail(myPrivilegeDetailBean);
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        showNetErrorView();
                        if (error != null) {
                            showMessage(error.getMessage());
                        }
                    }
                },
                getTag());
    }

    /**
     * 分享信息
     */
    private void shareReward() {
        // Without a network, show a toast and stop before reporting or sharing anything.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this,
                    StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        // The device serial is reported whenever shareInfo exists, whichever share path follows.
        if (null != detailBean.shareInfo) {
            NetApi.reportDeviceSn(detailBean.shareInfo.sn);
        }
        // A non-empty shareInfoList opens the list dialog. Otherwise, a supported WeChat share
        // sends a mini-program link, returning silently if shareInfo is null. If neither applies,
        // a toast is shown.
        if (null != detailBean.shareInfoList && detailBean.shareInfoList.size() > 0) {
            Utils.getShareUtils().showShareDialogWithList(this, detailBean.shareInfoList, true);
        } else if (ShareFactory.createShare(this, "weiXin").isSupport()) {
            if (null == detailBean.shareInfo) {
                return;
            }
            IShare iShare = ShareFactory.createShare(this, "weiXin");
            iShare.shareLinkWithMiniUrl(detailBean.shareInfo.shareTitle, detailBean.shareInfo.shareContent,
                    detailBean.shareInfo.shareImageUrl, detailBean.shareInfo.shareMiniUrl, detailBean.shareInfo.shareWebUrl);
        } else {
            BYMyToast.makeShortToast(this, "未安装微信，无法发新手特权金").show();
        }
    }

    private void bindViews() {
        detailMoneyView = (SumWidget) findViewById(R.id.sw_detail_money);
        gotDescView = (TextView) findViewById(R.id.tv_got_desc);
        gotOverDescView = (TextView) findViewById(R.id.tv_got_over_desc);
        btnStatusView = (TextView) findViewById(R.id.tv_btn_status);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        hasGotDescView = (TextView) findViewById(R.id.tv_has_got_desc);
        gotListView = (ListView) findViewById(R.id.lv_got_list);
        ruleContentView = (TextView) findViewById(R.id.tv_rule_content);
        emptyGotListView = (TextView) findViewById(R.id.empty_of_got_list);
        getOverView = (TextView) findViewById(R.id.tv_get_over);
        // The ListView shows emptyGotListView by itself while it has no adapter or the adapter is
        // empty.
        gotListView.setEmptyView(emptyGotListView);
    }

    @Override
    public void onClick(View v) {
        // Every return below calls onClickEventExit, so each enter is paired with one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (detailBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.tv_btn_status) {
            if (!ReClickHelper.canClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(detailBean.status)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Status "1" shares the bag; status "2" opens receiveRouterUrl only when it is
            // non-empty; any other status, such as "3", does nothing.
            if ("1".equals(detailBean.status)) {
                //分享特权金
                Utils.getBiUtils().getUbUtils().trackUb("privilege_app_share", null, this);
                shareReward();
            } else if ("2".equals(detailBean.status) && !TextUtils.isEmpty(detailBean.receiveRouterUrl)) {
                //查看特权金
                String router = detailBean.receiveRouterUrl;
                Utils.getBiUtils().getUbUtils().trackUb("privilege_app_check", null, this);
                Utils.getRouterUtils().openUrl(this, router);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled, so their callbacks don't run against a destroyed
        // activity.
        Net.cancelRequests(getTag());
    }

    @Override
    protected void onNetRetry() {
        // Retries pass through the same click throttle as the button and reuse the ids read in
        // setGlobalData.
        if (!ReClickHelper.canClick()) return;
        loadDetail(privilegeBagId, privilegeActivityId);
    }

    @Override
    protected void setEvent() {
        btnStatusView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // These are the same extras the ARouter injector copies, read again here before the first
        // load.
        privilegeBagId = getIntent().getStringExtra("privilegeBagId");
        privilegeActivityId = getIntent().getStringExtra("privilegeActivityId");
        loadDetail(privilegeBagId, privilegeActivityId);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_my_privilege_receive_detail);
        titleBar = getTitleBar();
        titleBar.setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.color_D94240));
        titleBar.setTitle("发特权金");
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setLeftBtnImageResource(R.drawable.common_icon_white_back);
        // The title bar's back button just closes this screen.
        titleBar.setOnBackListener(view -> finish());
        titleBar.setDividerShow(false);
        bindViews();
    }

    private void updateReceiveList(MyPrivilegeDetailBean data) {
        // A null or empty list returns early, so a list already shown from an earlier load stays
        // as it is.
        if (null == data.receivePrivilegeList || data.receivePrivilegeList.size() == 0) {
            return;
        }

        if (null == adapter) {
            adapter = new PrivilegeDetailSentListAdapter(this, data.receivePrivilegeList);
            gotListView.setAdapter(adapter);
        } else {
            adapter.setPrivileges(data.receivePrivilegeList);
        }
    }


    /**
     * Null data is ignored, leaving detailBean and the views from any earlier load unchanged.
     */
    private void bindDetail(MyPrivilegeDetailBean data) {
        if (null == data) {
            return;
        }
        this.detailBean = data;
        // An empty status skips all status-specific view changes; the claimed share, rules, list
        // and lottery below are still updated.
        if (!TextUtils.isEmpty(data.status)) {
            // Status "2" hides the amount and deadline and shows the over title. An empty describe
            // selects the "not configured" title, the description and "去逛逛"; otherwise it shows
            // describe with "查看我的特权金".
            if ("2".equals(data.status)) {
                detailMoneyView.setVisibility(View.GONE);
                getOverView.setVisibility(View.VISIBLE);
                deadlineView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(data.describe)) {
                    getOverView.setText(R.string.privilege_detail_not_configured_title);
                    gotOverDescView.setVisibility(View.VISIBLE);
                    gotDescView.setVisibility(View.GONE);
                    gotOverDescView.setText(R.string.privilege_detail_not_configured_desc);
                    btnStatusView.setText("去逛逛");
                } else {
                    getOverView.setText(R.string.privilege_detail_has_configured_title);
                    gotDescView.setText(data.describe);
                    btnStatusView.setText("查看我的特权金");
                    gotOverDescView.setVisibility(View.GONE);
                    gotDescView.setVisibility(View.VISIBLE);
                }
                btnStatusView.setEnabled(true);
            } else {
                detailMoneyView.setVisibility(View.VISIBLE);
                getOverView.setVisibility(View.GONE);
                // An empty price shows "0" instead of passing through PriceUtils.
                detailMoneyView.setText(TextUtils.isEmpty(data.privilegePrice) ? "0" : PriceUtils.getInstance().formatPrice(data.privilegePrice));
                gotOverDescView.setVisibility(View.GONE);
                gotDescView.setVisibility(View.VISIBLE);
                gotDescView.setText(data.describe);
                deadlineView.setVisibility(View.VISIBLE);
                deadlineView.setText(data.validityTime);

                // Status "1" uses btnContent and falls back to "发到亲友群"; status "3" disables the
                // button as expired. Any other status keeps the button's earlier text and state.
                if ("1".equals(data.status)) {
                    if (TextUtils.isEmpty(detailBean.btnContent)) {
                        btnStatusView.setText("发到亲友群");
                    } else {
                        btnStatusView.setText(detailBean.btnContent);
                    }
                    btnStatusView.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
                    btnStatusView.setEnabled(true);

                } else if ("3".equals(data.status)) {
                    btnStatusView.setText("已过期");
                    btnStatusView.setEnabled(false);
                    btnStatusView.setTextColor(ContextCompat.getColor(this, R.color.text_color_D6B98A));
                }
            }
        }

        // gottenProportion is inserted into "已领取%s" as received, without formatting.
        hasGotDescView.setText(String.format("已领取%s", data.gottenProportion));

        // A null or empty ruleDetail clears the rule text instead of leaving the text from an
        // earlier load.
        ruleContentView.setText(TextUtils.isEmpty(data.ruleDetail) ? "" : data.ruleDetail);

        // 刷新领取列表
        updateReceiveList(data);

        //抽奖
        if ("1".equals(data.isShowLotteryPop)) {
            // The lottery dialog opens only when isShowLotteryPop is exactly "1", and it gets the
            // lottery id, the bag id and this class's simple name.
            YqpAttachBusinessUtil.getInstance().showLotteryDialog(this, null, "2", detailBean.lotteryId, privilegeBagId, MyPrivilegeDetailActivity.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the agent's timing covers the base class's
        // creation work.
        NBSTraceEngine.startTracing(MyPrivilegeDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyPrivilegeDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyPrivilegeDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyPrivilegeDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyPrivilegeDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The agent is told the activity stopped before the superclass runs onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(MyPrivilegeDetailActivity.class.getName());
        super.onStop();
    }
}
