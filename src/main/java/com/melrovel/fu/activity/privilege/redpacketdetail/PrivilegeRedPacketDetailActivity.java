/*
 * Shows the details of the red packet named by redPacketId from the routed intent: a pager of
 * reward pages, a list of people who opened it, a share-again button and a rules dialog.
 * preInitHook injects the route parameters and setLayout finds the views. setGlobalData then
 * starts loadDetail. A successful load stores detailBean and calls onDataRefresh, which builds the
 * pager, the button and the list from it. The share button checks validity with the server before
 * opening the share sheet. An expired packet with a redirect URL opens that URL and closes this
 * screen instead.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.red_packet.RedPacketManager;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.red_packet.PrivilegeRedPacketDetailBean;
import com.melrovel.fu.model.privilege.red_packet.PrivilegeRedPacketDetailGetListBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.view.BYNestedRecyclerView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * @description:拆红包抽中后的红包详情
 */
@Route(path = "/market/privilege/redPacket/detail")
@NBSInstrumented
public class PrivilegeRedPacketDetailActivity extends TitleBarActivity {

    /**
     * Filled from the intent extra of the same name by ARouter injection in preInitHook. It is
     * used for loading, sharing and validity checks.
     */
    public String redPacketId;

    private ViewPager viewPager;

    private TextView shareAgainBtn;

    private TextView nullHintText;
    private TextView getListTitle;
    private BYNestedRecyclerView getListView;

    private FrameLayout ruleLayout;

    /**
     * Both dialogs are created on first need and then reused.
     */
    private RedPacketDetailRuleDialog ruleDialog;
    private RedPacketForInviteDialog inviteDialog;

    /**
     * The last successful detail response. It is null until loaded, and both the rule click and
     * onDataRefresh check for that.
     */
    private PrivilegeRedPacketDetailBean detailBean;

    /**
     * Rebuilds the adapter from the current detail on each refresh. With a reward popup and four
     * pages, the pager starts on index 2 under the popup and moves to the last page, index 3, when
     * the popup closes. Without a popup it goes straight to the last page.
     */
    private void setupPager() {
        RedPacketPagerAdapter pagerAdapter = new RedPacketPagerAdapter(this, redPacketId, detailBean.baseRewardInfo, detailBean.inviteRewardList);
        viewPager.setAdapter(pagerAdapter);

        if (detailBean.rewardDialog != null) {
            if (pagerAdapter.getCount() > 1) {
                viewPager.setCurrentItem(pagerAdapter.getCount() - 2);
            }
            if (inviteDialog == null) {
                inviteDialog = new RedPacketForInviteDialog(ct, detailBean.rewardDialog);
            }
            // The listener is set on every call so that it captures this refresh's adapter, even
            // when an earlier dialog instance is reused.
            inviteDialog.setOnDismissListener(dialog -> {
                if (pagerAdapter.getCount() > 0) {
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                }
            });
            inviteDialog.show();
        } else if (pagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        }
    }

    /**
     * Opens the share sheet and, when a channel is picked, reports the click and tracks a tier
     * event. tierIndex 0 sends the "sharei" event, and a positive index such as 2 sends
     * "hb_information_shareii_2_tier". A negative index, such as the -1 from checkAndShare, sends
     * no tier event.
     */
    public static void shareRedPacketWithTracking(Activity activity, String redPacketId, String loadTag, int tierIndex) {
        RedPacketManager.getInstance().showShareDialog(activity, redPacketId, "2", new ShareDataLoaderV2.LoadDataHooker() {
            @Override
            public boolean interceptShare(int type, IShareContainer shareContainer, ShareDataLoaderV2 shareDataLoaderV2) {
                NetApi.reportRedPacketClicked(redPacketId, loadTag);

                //新三级跟踪域分享埋点统计
                if (tierIndex == 0) {
                    Utils.getBiUtils().getUbUtils().trackUb("hb_information_sharei_tier", getShareTierParam(type), activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                } else if (tierIndex > 0) {
                    Utils.getBiUtils().getUbUtils().trackUb("hb_information_shareii_" + tierIndex + "_tier", getShareTierParam(type), activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                }
                return false;
            }
        }, loadTag);
    }

    /**
     * Returns p=1, p=2 or p=3 for the three known channel ids and null for any other channel.
     */
    public static String getShareTierParam(int shareType) {
        if (ShareUtils.wechatMiniShareId == shareType) {
            return "p=1";
        } else if (ShareUtils.wechatTimeLineShareId == shareType) {
            return "p=2";
        } else if (ShareUtils.qrLongShareId == shareType) {
            return "p=3";
        } else {
            return null;
        }
    }

    /**
     * Asks the server whether the packet can be shared. Status "1" opens the share sheet without
     * tier tracking, and any other status shows the server's toast. Loading is hidden on both
     * success and failure.
     */
    private void checkAndShare() {
        //显示loading，同步检查能否正常显示
        showLoading3();
        RedPacketManager.getInstance().requestValidInfo(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {

            @Override
            public void onSuccess(RedPacketValidInfoBean responseBean) throws Exception {
                hideLoading();

                // A null body returns after loading is hidden, with nothing else shown.
                if (responseBean == null) {
                    return;
                }

                if ("1".equals(responseBean.redPacketStatus)) {
                    shareRedPacketWithTracking(PrivilegeRedPacketDetailActivity.this, redPacketId, getNetTag(), -1);
                } else {
                    BYMyToast.makeShortToast(getBaseContext(), responseBean.toastStr).show();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
            }
        }, redPacketId, "5", getTag());
    }

    /**
     * Without person info the list section keeps its inflated state. A non-empty list shows the
     * RecyclerView and hides the empty hint; a null or empty list does the reverse.
     */
    private void bindGetList() {
        if (detailBean.openRedPacketPersonInfo == null) {
            return;
        }
        getListTitle.setText(detailBean.openRedPacketPersonInfo.getRedPacketTitle);
        nullHintText.setText(detailBean.openRedPacketPersonInfo.noRedPacketPersonListHint);
        List<PrivilegeRedPacketDetailGetListBean> list = detailBean.openRedPacketPersonInfo.getRedPacketList;
        if (list != null && list.size() != 0) {
            getListView.setVisibility(View.VISIBLE);
            nullHintText.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = getListView.getLayoutParams();
            // Rows are sized at 60dp each and the height is capped at five rows. Three entries
            // give 180dp, while eight entries give 300dp and scroll inside the list.
            if (list.size() > 5) {
                layoutParams.height = BYSystemHelper.dp2px(this, 300.0F);
            } else {
                layoutParams.height = BYSystemHelper.dp2px(this, (float) (list.size() * 60));
            }
            getListView.setLayoutParams(layoutParams);
            // With five or fewer entries every row fits, so inner nested scrolling is turned off
            // and the page scrolls as one.
            if (list.size() <= 5) {
                getListView.setNestedScrollingEnabled(false);
            }
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            getListView.setLayoutManager(linearLayoutManager);
            // The whole list arrives in one response, so pull-to-refresh and load-more are both
            // off.
            getListView.setRefreshEnabled(false);
            getListView.setLoadMoreEnabled(false);
            GetListAdapter adapter = new GetListAdapter(this);
            getListView.setAdapter(adapter);
            adapter.setData(list);
        } else {
            getListView.setVisibility(View.GONE);
            nullHintText.setVisibility(View.VISIBLE);
        }
    }

    private void bindShareButton() {
        // The button shows only when shareBtnIsShow is "1". An empty server title falls back to a
        // fixed label.
        if (detailBean.shareBtnInfo != null && "1".equals(detailBean.shareBtnInfo.shareBtnIsShow)) {
            shareAgainBtn.setText(TextUtils.isEmpty(detailBean.shareBtnInfo.shareTitleStr) ? "继续分享红包" : detailBean.shareBtnInfo.shareTitleStr);
            shareAgainBtn.setVisibility(View.VISIBLE);
        } else {
            shareAgainBtn.setVisibility(View.GONE);
        }
    }

    public void loadDetail(String redPacketId) {
        showLoading3();
        NetApi.receiveRedPacket(redPacketId, getNetTag(), new GsonCallback2<PrivilegeRedPacketDetailBean>(PrivilegeRedPacketDetailBean.class) {
            @Override
            public void onSuccess(PrivilegeRedPacketDetailBean responseBean) throws Exception {
                hideNetErrorView();
                hideLoading();

                // An expiry redirect URL takes priority over the rest of the body: the URL is
                // opened and this screen finishes without binding anything.
                if (responseBean != null && !TextUtils.isEmpty(responseBean.redPacketOverdueRouterUrl)) {
                    Utils.getRouterUtils().openUrl(PrivilegeRedPacketDetailActivity.this, responseBean.redPacketOverdueRouterUrl);
                    finish();
                } else {
                    // A null response is stored as is; onDataRefresh then returns early and the
                    // views stay unfilled.
                    detailBean = responseBean;
                    onDataRefresh();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                // On failure the network error view is shown, and its retry comes back through
                // onNetRetry. A toast shows the error message only when it is non-empty.
                showNetErrorView();

                if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
            }
        });
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadDetail(redPacketId);
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        // Injection runs before super, so redPacketId is set before the base initialisation
        // continues.
        ARouter.getInstance().inject(this);
        super.preInitHook(savedInstanceState);
    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
        if (detailBean == null) {
            return;
        }
        setupPager();
        bindShareButton();
        bindGetList();
    }

    @Override
    protected void setEvent() {
        // Tracks the tap, then checkAndShare shows its own loading while the validity request
        // runs.
        shareAgainBtn.setOnClickListener(v -> {
            showLoading3();
            Utils.getBiUtils().getUbUtils().trackUb("hb_information_go share","",this);
            checkAndShare();
        });
        ruleLayout.setOnClickListener(v -> {
            if (detailBean == null) {
                return;
            }
            // Built once with the rule info from the detail present at the first tap; later taps
            // reuse that dialog.
            if (ruleDialog == null) {
                ruleDialog = new RedPacketDetailRuleDialog(ct, detailBean.ruleInfo);
            }
            ruleDialog.show();
        });
    }

    @Override
    protected void setGlobalData() {
        setTitle("红包");

        viewPager.setPageTransformer(true, new RedPacketTransformer());
        // Keeps up to six pages on each side of the current one alive, so pages are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(6);

        // Loads with the injected id and tracks the page view event once per setGlobalData call.
        loadDetail(redPacketId);
        Utils.getBiUtils().getUbUtils().trackUb("hb_information_view","",this);

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_privilege_redpacket_detail);

        viewPager = findViewById(R.id.viewPager);

        shareAgainBtn = findViewById(R.id.tvShareAgain);

        nullHintText = findViewById(R.id.tvGetListNullHint);
        getListTitle = findViewById(R.id.tvGetListTitle);
        getListView = findViewById(R.id.rvGetList);

        ruleLayout = findViewById(R.id.flRegulation);
    }


    /**
     * These lifecycle overrides only wrap the super calls with performance tracing hooks: begin
     * hooks run before super and end hooks after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PrivilegeRedPacketDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PrivilegeRedPacketDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PrivilegeRedPacketDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PrivilegeRedPacketDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PrivilegeRedPacketDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PrivilegeRedPacketDetailActivity.class.getName());
        super.onStop();
    }
}
