/*
 * Shows the phone contacts the server matches, split into a starred header group and an
 * alphabetical indexed list, each row with an invite button, under an optional collapsible header
 * for a friend-assist reward task. Most requests go through ContractListPresenter, and results
 * come back through the ContactListContract.IView callbacks, which update views and fields.
 * onContactListLoaded feeds updateWelfare, which lays out the header by task status, and
 * refreshContactList, which fills the list from the SharedPrefContact cache or from the fresh
 * lists. Shared fields link the asynchronous steps: welfareBean is read by most click handlers,
 * shareType tells onShareSourceLoaded how to share, pendingShareResult and shareHookAward decide
 * when the share reward appears, and friendPageIndex drives paging in the friend list dialog.
 */
package com.melrovel.fu.business.friends.activity.contactlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.ui.indexablerv.IndexableLayout;
import com.melrovel.app.lib.ui.indexablerv.SimpleHeaderAdapter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.contact.ContactsUploader;
import com.melrovel.fu.business.contact.processor.ContactPullNewContactsProcessor;
import com.melrovel.fu.business.friends.activity.contactlist.adapter.ContactAdapter;
import com.melrovel.fu.business.friends.activity.contactlist.adapter.WelfareFriendAdapter;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListInviteBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareFriendListRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareReceiveRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareTaskStatusEnum;
import com.melrovel.fu.business.friends.activity.contactlist.share.ShareLongImageView;
import com.melrovel.fu.business.friends.activity.contactlist.share.ShareWxMiniView;
import com.melrovel.fu.business.friends.activity.contactlist.view.ContactListViewFlipper;
import com.melrovel.fu.business.friends.activity.contactlist.view.WelfareTaskFriendView;
import com.melrovel.fu.business.friends.activity.contactlist.view.WelfareTurntableView;
import com.melrovel.fu.business.friends.activity.contactshare.ContactShareManager;
import com.melrovel.fu.business.friends.activity.contactshare.ContactShareSceneEnum;
import com.melrovel.fu.business.friends.bean.ShareHookAward;
import com.melrovel.fu.business.friends.dialog.ContactListWelfareDialog;
import com.melrovel.fu.business.friends.dialog.MyFriendsRuleDialog;
import com.melrovel.fu.business.friends.view.ActiveProgressBar;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareFactory;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 *
 * 邀请通讯录好友页Activity
 *
 */
@Route(path = "/friend/moment/inviteAddressBook")
@NBSInstrumented
public class ContactListActivity extends TitleBarActivity implements ContactListContract.IView {

    /**
     * Injected from the launching Intent's "sence" extra before super.onCreate, so it may be null.
     * updateWelfare only reacts to "0" or "1": those collapse the header while the task is
     * processing and receive a finished but unclaimed reward without a tap.
     */
    @Autowired
    public String sence; // 邀请场景

    // 好友邀请ListView
    private IndexableLayout indexableLayout;

    // 通讯录列表适配器
    private ContactAdapter contactAdapter;

    // 星号分组列表
    private List<ContactBean> starList = new ArrayList<>();

    // 星号分组header适配器
    private SimpleHeaderAdapter<ContactBean> starHeaderAdapter;

    // 字母序列表
    private List<ContactBean> normalList = new ArrayList<>();

    // 空页面布局
    private LinearLayout emptyLayout;

    /**
     * emptyImage, emptyText and emptyButton are set together by refreshContactList and
     * onContactListLoaded, which pick image, text and button visibility for each empty case.
     */
    private ImageView emptyImage;

    private TextView emptyText;

    private TextView emptyButton;

    /**
     * Its offset listener in setEvent decides when the shrink row and the index bar appear;
     * resetAppBarOffset moves it back to the expanded position.
     */
    private AppBarLayout appBarLayout;

    private RelativeLayout titleLayout;

    // AppBarLayout的偏移量
    private int scrollOffset = 0;

    /**
     * Receives WelfareBean.barrageList each time updateWelfare runs with a visible welfare header.
     */
    private ContactListViewFlipper barrageFlipper;

    /**
     * Created and attached in onCreate before super.onCreate; the screen's network requests go
     * through it, and its results come back on the IView callbacks below.
     */
    private ContractListPresenter presenter;

    // 是否有通讯录权限
    private boolean hasContactPermission;

    /**
     * Built lazily by shareLongImage for the first item of shareType "8" and reused for later
     * shares.
     */
    private ShareLongImageView shareLongImageView;

    /**
     * Built lazily by shareWxMini for the first item of shareType "2" and reused for later shares.
     */
    private ShareWxMiniView shareWxMiniView;

    // 分享结果标识
    private int pendingShareResult = -1;

    // 分享类型
    private int shareType;

    // 助力分享奖励
    private ShareHookAward shareHookAward;

    // header layout
    private LinearLayout headLayout;

    // head shrink layout
    private LinearLayout headShrinkLayout;

    // 福利活动header
    private FrameLayout headFrame;

    // 通讯录好友助力福利活动对象
    private WelfareBean welfareBean;

    // 奖励规则弹框
    private MyFriendsRuleDialog ruleDialog;

    // 福利title
    private TextView welfareTitle;

    // 福利名称
    private TextView welfareName;

    // 福利图标
    private ImageView welfareIcon;

    // 福利金额
    private TextView welfareMoney;

    // 好友进度条
    private LinearLayout progressLayout;

    // 好友助力转盘
    private WelfareTurntableView turntableView;

    // 进度条容器
    private LinearLayout progressContainer;

    // 进度上已助力金额
    private TextView progressText;

    // header按钮
    private TextView headButton;

    // 倒计时
    private BYCountDownTimer countDownTimer;

    // 已助力好友布局
    private LinearLayout invitedLayout;

    // 任务状态文案
    private TextView taskStatusText;

    // 运营文案1
    private TextView rulesAward1;

    // 运营文案1布局
    private RelativeLayout rules1Layout;

    // 运营文案2
    private TextView rulesAward2;

    // 运营文案2布局
    private RelativeLayout rules2Layout;

    // 运营文案3
    private TextView rulesAward3;

    // 运营文案布局
    private LinearLayout rulesLayout;

    // 分享布局
    private LinearLayout shareLayout;

    // 发起新任务布局
    private LinearLayout restartLayout;

    /**
     * Shows data.taskButtonContent when the task has failed and the restart row is visible.
     */
    private TextView restartText;

    // 微信好友分享布局
    private LinearLayout shareWeChatView;

    // 微信朋友圈分享布局
    private LinearLayout shareTimeLineView;

    /**
     * headProgressBar sits in the expanded header and shrinkProgressBar in the collapsed row;
     * updateProgressView gives both the same value so they agree.
     */
    private ActiveProgressBar headProgressBar;

    private ActiveProgressBar shrinkProgressBar;

    /**
     * Replaces the countdown with the timeout message when the task status is FAILURE.
     */
    private TextView headTime;

    private TextView headTimeDay;

    private TextView headTimeDayTip;

    private TextView headTimeHour;

    private TextView headTimeMin;

    private TextView headTimeSec;

    private TextView headTimeMil;

    /**
     * The headShrinkTime views mirror the headTime views; the countdown writes each value to both
     * sets.
     */
    private TextView headShrinkTimeDay;

    private TextView headShrinkTimeDayTip;

    private TextView headShrinkTimeHour;

    private TextView headShrinkTimeMin;

    private TextView headShrinkTimeSec;

    private TextView headShrinkTimeMil;

    /**
     * Shows obtainedMoney in the collapsed row, mirroring progressText in the expanded header.
     */
    private TextView shrinkObtainedText;

    private TextView shrinkTimeText;

    // 时间布局
    private LinearLayout headTimeLayout;

    // 领取成功弹框
    private BYCommonDialog receiveSuccessDialog;

    // 福利助力好友列表弹框
    private BYCommonDialog friendListDialog;

    // 福利信息弹框
    private ContactListWelfareDialog welfareDialog;

    // 助力好友列表
    private PullRecyclerView welfareFriendRecycler;

    // 福利好友适配器
    private WelfareFriendAdapter welfareFriendAdapter;

    // 福利好友页码索引
    private int friendPageIndex = 1;

    /**
     * Views are looked up right after inflating, so later hooks such as setEvent attach listeners
     * to fields that are already set.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_contact_list);

        setTitle("邀请好友");

        initContentViews();
    }

    @Override
    protected void setGlobalData() {
        // The loading indicator stays until onContactListLoaded or onContactListError hides it.
        // The first request sends an empty activity id, and the permission flag goes out as "1" or
        // "0" and is kept for later requests.
        showLoading3();

        // 是否有通讯录权限
        hasContactPermission = AndPermissionUtils.getInstance().hasContactsPermission(ct);

        // 获取通讯录好友列表信息
        presenter.loadContactList("", hasContactPermission ? "1" : "0", getNetTag());
    }

    @Override
    protected void setEvent() {
        // 监听header偏移量
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the AppBarLayout is fully expanded and grows more negative
            // as it collapses, so abs(offset) >= getTotalScrollRange() means fully collapsed. With
            // a range of 300, offset -300 counts as collapsed and -120 does not.
            scrollOffset = verticalOffset;

            // 福利活动任务中，header以下拉布局显示
            if (welfareBean != null && WelfareTaskStatusEnum.PROSCESSING.equalStatus(welfareBean.taskStatus)) {
                // header完全收起时显示缩略布局
                if (headShrinkLayout.getVisibility() == View.GONE && Math.abs(scrollOffset) >= appBarLayout.getTotalScrollRange()) {
                    // Visibility changes only when it differs from the current state, so repeated
                    // offset events do not reset the view. The shrink row is handled this way only
                    // while the task is processing.
                    headShrinkLayout.setVisibility(View.VISIBLE);

                } else if (headShrinkLayout.getVisibility() == View.VISIBLE && Math.abs(scrollOffset) < appBarLayout.getTotalScrollRange()) {
                    // header展开时隐藏缩略布局
                    headShrinkLayout.setVisibility(View.GONE);
                }
            }

            // The letter index bar follows the collapse state whatever the welfare state: with
            // range 300, offset -300 shows it and offset -120 hides it.
            if(Math.abs(scrollOffset) >= appBarLayout.getTotalScrollRange()){
                indexableLayout.setIndexBarVisibility(true);
            }else if(Math.abs(scrollOffset) < appBarLayout.getTotalScrollRange()){
                indexableLayout.setIndexBarVisibility(false);

            }

        });

        // 列表邀请按钮点击回调
        contactAdapter.setClickListener(v -> {
            // Taps that ReClickHelper.canClick rejects return here before any loading indicator or
            // request starts.
            if (!ReClickHelper.canClick()) {
                return;
            }

            // 显示loading
            showLoading3();

            // The row's ContactBean comes from the clicked view's tag, so the cast needs
            // ContactAdapter to store that bean there.
            ContactBean contactBean = (ContactBean) v.getTag();

            // One BI event is sent per tap: the welfare invite event while the welfare header is
            // shown, otherwise continue-invite or first-invite, depending on
            // contactBean.isInvited().
            if (welfareBean != null && welfareBean.isShowWelfare()) {
                // BI
                Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_friends_invitation_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);

            } else {
                if (contactBean.isInvited()) {
                    // BI
                    Utils.getBiUtils().getUbUtils().trackUb("telephonebook_continueinvite", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);

                } else {
                    // BI
                    Utils.getBiUtils().getUbUtils().trackUb("telephonebook_invite", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                }
            }

            // With the welfare header shown, the tap is reported to the server and share material
            // of type 3 is requested for this contact. Without it, inviteContact shares directly,
            // using the base class's loadingBar.
            if (welfareBean != null && welfareBean.isShowWelfare()) {
                // 上报邀请好友
                presenter.reportShare(welfareBean.welfareActivityId, getNetTag());
            }

            if (welfareBean != null && welfareBean.isShowWelfare()) {
                // 请求分享信息
                shareType = 3;
                // shareType is set before the request because onShareSourceLoaded reads it to send
                // the response to the channel dialog. addressId and commonFriendNum identify the
                // contact, while the WeChat and timeline buttons pass empty strings.
                presenter.loadShareSource(3,
                        welfareBean.welfareActivityId, contactBean.addressId, contactBean.commonFriendNum, getNetTag());

            } else {
                // 邀请好友
                inviteContact(contactBean, loadingBar);
            }

        });

        // 福利名称点击事件
        welfareName.setOnClickListener(v -> {
            // The name and the icon open the same explanation dialog.
            showWelfareIconDialog();
        });

        // 福利图标点击事件
        welfareIcon.setOnClickListener(v -> {
            showWelfareIconDialog();
        });

        // 重新开始
        restartLayout.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            showLoading3();
            // onRestartSuccess hides the loading indicator and reloads the contact list with the
            // returned activity id. updateWelfare later sets an identical listener again when the
            // task has failed.
            presenter.restartWelfare(getNetTag());
        });

        // 微信好友分享
        shareWeChatView.setOnClickListener(v -> {
            // These share buttons are visible only while the task is PROSCESSING (see
            // updateWelfare), so welfareBean is set when they are tapped. shareType 1 makes
            // onShareSourceLoaded choose a mini-program or image share from the first returned
            // item.
            if (!ReClickHelper.canClick()) {
                return;
            }
            // BI
            Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_wx_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
            // 显示loading
            showLoading3();
            shareType = 1;
            // 请求分享信息
            presenter.loadShareSource(1, welfareBean.welfareActivityId, "", "", getNetTag());
        });

        // 微信朋友圈分享
        shareTimeLineView.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_pyq_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
            // 显示loading
            showLoading3();
            // shareType 2 makes onShareSourceLoaded render the timeline long image from the item
            // of shareType "8".
            shareType = 2;
            // 请求分享信息
            presenter.loadShareSource(2, welfareBean.welfareActivityId, "", "", getNetTag());

        });

        // header
        headShrinkLayout.setOnClickListener(v -> {
            // Tapping the collapsed row moves the header back to its expanded offset.
            resetAppBarOffset();
        });
    }

    /**
     * Runs from setLayout after inflation, so every field that setEvent and the callbacks use is
     * resolved before they run.
     */
    private void initContentViews() {
        // 初始化View
        appBarLayout = (AppBarLayout) findViewById(R.id.mainAppBarLayout);
        headFrame = (FrameLayout) findViewById(R.id.flContactListHead);
        headShrinkLayout = findViewById(R.id.layoutContactListHeadShrink);
        headLayout = (LinearLayout) findViewById(R.id.layoutContactListHead);
        titleLayout = (RelativeLayout) findViewById(R.id.rlContactListTitle);
        welfareTitle = findViewById(R.id.tvWelFareTitle);
        welfareName = findViewById(R.id.tvWelfareName);
        welfareIcon = findViewById(R.id.tvWelfareIcon);
        welfareMoney = findViewById(R.id.tvWelfareMoney);
        progressLayout = findViewById(R.id.layoutContactListHeadProgress);
        progressContainer = findViewById(R.id.llContactListHeadProgress);
        headButton = findViewById(R.id.tvContactListHeadBtn);
        progressText = findViewById(R.id.tvContactListHeadProgress);
        headProgressBar = findViewById(R.id.processBarContactListHead);
        headTimeLayout = findViewById(R.id.llContactListHeadTime);
        headTimeDay = findViewById(R.id.tvContactListHeadTimeDay);
        headTimeDayTip = findViewById(R.id.tvContactListHeadTimeDayTip);
        headTimeHour = findViewById(R.id.tvContactListHeadTimeHour);
        headTimeMin = findViewById(R.id.tvContactListHeadTimeMin);
        headTimeSec = findViewById(R.id.tvContactListHeadTimeSec);
        headTimeMil = findViewById(R.id.tvContactListHeadTimeMil);
        headShrinkTimeDay = findViewById(R.id.tvContactListHeadShrinkTimeDay);
        headShrinkTimeDayTip = findViewById(R.id.tvContactListHeadShrinkTimeDayTip);
        headShrinkTimeHour = findViewById(R.id.tvContactListHeadShrinkTimeHour);
        headShrinkTimeMin = findViewById(R.id.tvContactListHeadShrinkTimeMin);
        headShrinkTimeSec = findViewById(R.id.tvContactListHeadShrinkTimeSec);
        headShrinkTimeMil = findViewById(R.id.tvContactListHeadShrinkTimeMil);
        headTime = findViewById(R.id.tvContactListHeadTime);
        invitedLayout = findViewById(R.id.llContactListHeadInvited);
        taskStatusText = findViewById(R.id.tvTastStatus);
        rulesLayout = findViewById(R.id.llContactListHeadRules);
        rules1Layout = findViewById(R.id.rlContactListHeadRules1);
        rulesAward1 = findViewById(R.id.tvContactListHeadRulesAward1);
        rules2Layout = findViewById(R.id.rlContactListHeadRules2);
        rulesAward2 = findViewById(R.id.tvContactListHeadRulesAward2);
        rulesAward3 = findViewById(R.id.tvContactListHeadRulesAward3);
        shareLayout = findViewById(R.id.llContactListHeadShare);
        shareWeChatView = findViewById(R.id.tvContactListHeadShareWeChat);
        shareTimeLineView = findViewById(R.id.tvContactListHeadShareTimeLine);
        restartLayout = findViewById(R.id.llContactListHeadRestart);
        restartText = findViewById(R.id.tvContactListHeadRestart);
        shrinkObtainedText = findViewById(R.id.tvContactListHeadShrinkObtained);
        shrinkProgressBar = findViewById(R.id.processBarContactListShrink);
        shrinkTimeText = findViewById(R.id.tvContactListHeadShrinkTime);
        barrageFlipper = (ContactListViewFlipper) findViewById(R.id.flipViewContactList);
        emptyLayout = (LinearLayout) findViewById(R.id.llContactListEmpty);
        emptyImage = (ImageView) findViewById(R.id.ivContactListEmpty);
        emptyText = (TextView) findViewById(R.id.tvContactListEmpty);
        emptyButton = (TextView) findViewById(R.id.tvContactListEmptyBtn);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        // The index bar starts hidden; the offset listener and updateWelfare turn it on later.
        indexableLayout.setIndexBarVisibility(false);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setOverlayStyle_MaterialDesign(Color.parseColor("#9a9a9a"));
        indexableLayout.setStickyEnable(false);
        indexableLayout.setCompareMode(2);
        // contactAdapter is also passed to each SimpleHeaderAdapter built in refreshContactList,
        // and setEvent gives it the invite click listener.
        contactAdapter = new ContactAdapter(this);
        indexableLayout.setAdapter(contactAdapter);

        // 适配头部header宽度
        adjustHeadWidth();
    }

    /**
     * 刷新通讯录列表
     */
    private void refreshContactList() {
        // The empty page appears only when both lists are null or empty. It returns before the
        // adapter is touched, so rows set by an earlier call stay. Example: an empty normal list
        // with one starred contact still builds the star header.
        if (normalList == null || normalList.isEmpty()) {
            if (starList == null || starList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.mipmap.image_empty_identity_remove);

                if (welfareBean != null && welfareBean.isShowWelfare()) {
                    emptyText.setText("未发现通讯录好友");
                } else {
                    emptyText.setText("没有发现手机联系人");
                }
                return;
            }
        }
        // The old star header is removed first, so repeated refreshes (error fallback, reload
        // after a restart or a receive) do not stack several ☆ groups.
        if (starHeaderAdapter != null) {
            indexableLayout.removeHeaderAdapter(starHeaderAdapter);
            starHeaderAdapter = null;
        }
        // 星号列表不为空
        if (starList != null && !starList.isEmpty()) {
            // The ☆ string serves as both the index-bar letter and the group title, and the header
            // gets starList as its rows.
            starHeaderAdapter = new SimpleHeaderAdapter<>(contactAdapter, "☆", "☆", starList);
            indexableLayout.addHeaderAdapter(starHeaderAdapter);
        }
        // 刷新列表
        contactAdapter.setItems(normalList);
    }

    /**
     * 活动倒计时
     */
    private void startCountDown() {
        // Any earlier timer is cancelled first, since updateWelfare can run several times and two
        // timers would write to the same text views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        (countDownTimer = new BYCountDownTimer(welfareBean.getTaskLastTimeLong() - SystemClock.elapsedRealtime()) {
            @Override
            protected void updateDisplay(String day, String hh, String mm, String ss, String mSecond) {
                // Days show only when present and non-zero: "02" shows the day views in both rows,
                // while "", "0" or "00" hides them.
                if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                    headTimeDay.setVisibility(View.VISIBLE);
                    headTimeDayTip.setVisibility(View.VISIBLE);
                    headTimeDay.setText(day);
                    headShrinkTimeDay.setVisibility(View.VISIBLE);
                    headShrinkTimeDayTip.setVisibility(View.VISIBLE);
                    headShrinkTimeDay.setText(day);
                } else {
                    headTimeDay.setVisibility(View.GONE);
                    headTimeDayTip.setVisibility(View.GONE);
                    headShrinkTimeDay.setVisibility(View.GONE);
                    headShrinkTimeDayTip.setVisibility(View.GONE);
                }
                // Empty parts fall back to "00", and the last digit to "0", so no field is left
                // blank on a tick.
                headTimeHour.setText(TextUtils.isEmpty(hh) ? "00" : hh);
                headTimeMin.setText(TextUtils.isEmpty(mm) ? "00" : mm);
                headTimeSec.setText(TextUtils.isEmpty(ss) ? "00" : ss);
                headTimeMil.setText(TextUtils.isEmpty(mSecond) ? "0" : mSecond);

                headShrinkTimeHour.setText(TextUtils.isEmpty(hh) ? "00" : hh);
                headShrinkTimeMin.setText(TextUtils.isEmpty(mm) ? "00" : mm);
                headShrinkTimeSec.setText(TextUtils.isEmpty(ss) ? "00" : ss);
                headShrinkTimeMil.setText(TextUtils.isEmpty(mSecond) ? "0" : mSecond);
            }

            @Override
            public void onFinish() {
                // On finish both rows show zeros; the day views stay as the last tick left them.
                headTimeHour.setText("00");
                headTimeMin.setText("00");
                headTimeSec.setText("00");
                headTimeMil.setText("0");

                headShrinkTimeHour.setText("00");
                headShrinkTimeMin.setText("00");
                headShrinkTimeSec.setText("00");
                headShrinkTimeMil.setText("0");
            }
        }).start();
    }

    private void showShareHookAward() {
        // pendingShareResult is cleared before anything else, so onResume shows an award only once
        // per share. The toast and the coin popup each appear only when their text is non-empty.
        pendingShareResult = -1;

        if (shareHookAward == null) {
            return;
        }

        if (!TextUtils.isEmpty(shareHookAward.toast)) {
            BYMyToast.makeShortToast(ContactListActivity.this, shareHookAward.toast).show();
        }

        // The coin amount is shown with a plus sign, so "50" becomes "+50".
        if (!TextUtils.isEmpty(shareHookAward.goldCoin)) {
            TaskCompleteBean bean = new TaskCompleteBean();
            bean.showRewardTip = "1";
            bean.rewardType = "3";
            bean.coinStr = "+" + shareHookAward.goldCoin;
            bean.rewardTipStr = "邀请完成，金币";
            TaskCompleteManager.getInstance().showTaskComplete(this, bean);
        }
    }

    private void showWelfareIconDialog() {
        // BI
        Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_icon_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);

        // The BI event above is sent even when welfareBean is null, before this early return.
        if (welfareBean == null) {
            return;
        }

        // One dialog instance is kept and its texts are refreshed on later taps, so texts from a
        // reloaded welfareBean appear.
        if (welfareDialog == null) {
            welfareDialog = new ContactListWelfareDialog(ct,
                    welfareBean.iconDialogTitle,
                    welfareBean.iconDialogContent);

        } else {
            welfareDialog.updateTexts(welfareBean.iconDialogTitle, welfareBean.iconDialogContent);
        }

        welfareDialog.show();
    }

    /**
     * 调整header宽度
     */
    private void adjustHeadWidth() {
        // Screens at or above HuaWeiDisplayHelper.referenceWidth derive the width from the layout
        // height at a 1125:1074 ratio. A height of 1074 gives 1125, and a height of 537 gives 562
        // after integer division. This needs a fixed layout height. Narrower screens use the full
        // screen width.
        int screenWidth = HuaWeiDisplayHelper.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
        if (screenWidth >= HuaWeiDisplayHelper.referenceWidth) {
            layoutParams.width = layoutParams.height * 1125 / 1074;
        } else {
            layoutParams.width = screenWidth;
        }
        // Writing the params back applies the chosen width; onConfigurationChanged runs this again
        // after rotation or a size change.
        headLayout.setLayoutParams(layoutParams);
    }

    /**
     * 重置AppBarLayout偏移
     */
    public void resetAppBarOffset() {
        // The cast needs the AppBarLayout to sit in a CoordinatorLayout. With an
        // AppBarLayout.Behavior, offset 0 is the fully expanded position; any other behavior is
        // left untouched.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset(0);
        }
    }

    /**
     * 初始化规则按钮
     */
    public void initRuleButton() {
        // title
        getTitleBar().setRightBtnText("规则");
        // The right title button is set up each time updateWelfare shows the header, and its
        // listener opens the rule dialog only when welfareBean exists.
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_333333));
        getTitleBar().setRightBtnTextSize(ConvertUtils.dp2px(14));
        getTitleBar().getTxtRight().setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            // The dialog is created once, but its rule text is set again on every tap, so text
            // from a reloaded welfareBean replaces the old one. The BI event fires even without a
            // welfareBean.
            if (welfareBean != null) {
                if (ruleDialog == null) {
                    ruleDialog = new MyFriendsRuleDialog(ct, welfareBean.ruleDialogContent);
                }
                ruleDialog.setRuleText(welfareBean.ruleDialogContent);
                ruleDialog.show();
            }

            // BI
            Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_rule_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);


        });
    }

    /**
     * Runs after a new task has started; the contact list is requested again with the new activity
     * id, so updateWelfare redraws the header for that task.
     */
    @Override
    public void onRestartSuccess(@NonNull String activityId) {
        // 隐藏loading
        hideLoading();

        // 重新拉接口
        presenter.loadContactList(activityId, hasContactPermission ? "1" : "0", getNetTag());
    }

    /**
     * Falls back to the SharedPrefContact cache saved by an earlier onContactListLoaded and leaves
     * the welfare header as it was. With nothing cached, both lists end up empty or null, and
     * refreshContactList shows the empty page.
     */
    @Override
    public void onContactListError() {
        // 隐藏loading
        hideLoading();

        // UI
        setTitle("邀请好友");

        // 星号列表
        starList = SharedPrefContact.getInstance(ContactListActivity.this).getStarList();

        // 字母序列表
        normalList = SharedPrefContact.getInstance(ContactListActivity.this).getNormalList();

        // 刷新通讯录列表
        refreshContactList();
    }

    public void setTitleText(@NonNull String text) {
        setTitle(text);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first: the rule dialog, then the welfare dialog, then a
        // visible turntable. Only when none of these is open does the event go to super.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            return;
        }

        if (welfareDialog != null && welfareDialog.isShowing()) {
            welfareDialog.dismiss();
            return;
        }

        // 摇奖界面
        if (turntableView != null && turntableView.isShown()) {
            turntableView.dismiss();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The header width depends on the screen width, so it is recomputed whenever the
        // configuration changes.
        adjustHeadWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and presenter setup run before super.onCreate, so sence and presenter are
        // already in place for whatever super.onCreate calls. The NBS calls mark the start and the
        // end of creation.
        NBSTraceEngine.startTracing(ContactListActivity.class.getName());
        ARouter.getInstance().inject(this);
        presenter = new ContractListPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops its updateDisplay calls from writing to views of a destroyed
        // activity; the dialog fields are then dropped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (ruleDialog != null) {
            ruleDialog = null;
        }

        if (welfareDialog != null) {
            welfareDialog = null;
        }

        if (receiveSuccessDialog != null) {
            receiveSuccessDialog = null;
        }

        if (friendListDialog != null) {
            friendListDialog = null;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ContactListActivity.class.getName());
        super.onResume();
        // pendingShareResult is 0 after inviteContact's share callback, so coming back from the
        // share target shows the stored reward, provided the reward request has already answered.
        if (pendingShareResult == 0) {
            showShareHookAward();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 分享微信的合成图片
     */
    private void shareSyntheticImage(final List<ShareSourceSyntheticImgBean> shareBeans) {
        // Uses the first item whose shareType is "1": its image is loaded through GlideUtil and
        // shared to WeChat, and if loading fails the bundled default image is shared instead. The
        // loop returns after starting that single load.
        if (null == shareBeans || shareBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < shareBeans.size(); i++) {
            final ShareSourceSyntheticImgBean imgBean = shareBeans.get(i);
            if (String.valueOf(1).equals(imgBean.shareType)) {
                GlideUtil.loadImageWithCallback(this, imgBean.shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        Bitmap shareBmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_contact_list_welfare_share_h5_default);

                        ShareUtils.getInstance().shareToWeChat((Activity) ct, new WeChatShareBean(
                                imgBean.shareTitle, imgBean.shareContent, shareBmp, imgBean.shareUrl));
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        ShareUtils.getInstance().shareToWeChat((Activity) ct, new WeChatShareBean(
                                imgBean.shareTitle, imgBean.shareContent, bitmap, imgBean.shareUrl));
                    }
                });
                return;
            }
        }
    }

    /**
     * 分享朋友圈合成图片
     */
    private void shareLongImage(final List<ShareSourceSyntheticImgBean> shareBeans) {
        // Renders only the first item of shareType "8" into the reused ShareLongImageView; a list
        // without one does nothing.
        if (null == shareBeans || shareBeans.isEmpty()) {
            return;
        }
        ShareSourceSyntheticImgBean imgBean;
        for (int i = 0; i < shareBeans.size(); i++) {
            imgBean = shareBeans.get(i);
            if (String.valueOf(8).equals(imgBean.shareType)) {
                if (shareLongImageView == null) {
                    shareLongImageView = new ShareLongImageView(ct);
                }
                shareLongImageView.renderShare(this, this, imgBean);
                break;
            }
        }
    }

    /**
     * 合成小程序图片
     */
    private void shareWxMini(final List<ShareSourceSyntheticImgBean> shareBeans) {
        // Same pattern for shareType "2" with ShareWxMiniView; an empty or unmatched list does
        // nothing.
        if (null == shareBeans || shareBeans.isEmpty()) {
            return;
        }

        ShareSourceSyntheticImgBean imgBean;
        for (int i = 0; i < shareBeans.size(); i++) {
            imgBean = shareBeans.get(i);
            if (String.valueOf(2).equals(imgBean.shareType)) {
                if (shareWxMiniView == null) {
                    shareWxMiniView = new ShareWxMiniView(ct);
                }
                shareWxMiniView.renderShare(this, this, imgBean);
                break;
            }
        }
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call with the instrumentation agent's begin and
        // end markers.
        NBSAppInstrumentation.activityRestartBeginIns(ContactListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ContactListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ContactListActivity.class.getName());
        super.onStop();
    }

    /**
     * 邀请好友
     */
    private void inviteContact(ContactBean contactBean, BYLoadingProgressBar progressBar) {
        // ContactShareManager runs the share for this contact under scene CONTACT_LIST with the
        // given progress bar, and reports the chosen channel as shareId.
        ContactShareManager.getInstance().shareContact(
                ContactListActivity.this,
                progressBar,
                contactBean.addressId,
                ContactShareSceneEnum.CONTACT_LIST.getValue(),
                contactBean.commonFriendNum,
                getNetTag(),
                shareId -> {
                    // Each matched channel sets pendingShareResult to 0 so that onResume shows the
                    // reward. WeChat friend and timeline shares mark the row invited only when the
                    // weiXin share reports isSupport(), while SMS marks it without that check. The
                    // BI type is "1" when the contact was already invited.
                    if (ShareUtils.wechatShareId == shareId) {
                        pendingShareResult = 0;
                        if (ShareFactory.createShare(
                                ContactListActivity.this,
                                "weiXin").isSupport()) {

                            Utils.getBiUtils().getUbUtils().trackUb("telephonebook_invite_wx", "type=" + ("1".equals(contactBean.isInvited) ? "1" : "0"), this instanceof IBiParamSource ? (IBiParamSource) this : null);

                            // 前端置灰
                            markInvited(contactBean);
                        }

                    } else if (ShareUtils.wechatTimeLineShareId == shareId) {
                        pendingShareResult = 0;
                        if (ShareFactory.createShare(
                                ContactListActivity.this,
                                "weiXin").isSupport()) {

                            Utils.getBiUtils().getUbUtils().trackUb("telephonebook_invite_pyq", "type=" + ("1".equals(contactBean.isInvited) ? "1" : "0"), this instanceof IBiParamSource ? (IBiParamSource) this : null);

                            // 前端置灰
                            markInvited(contactBean);
                        }

                    } else if (ShareUtils.smsShareId == shareId) {
                        pendingShareResult = 0;
                        Utils.getBiUtils().getUbUtils().trackUb("telephonebook_invite_dx", "type=" + ("1".equals(contactBean.isInvited) ? "1" : "0"), this instanceof IBiParamSource ? (IBiParamSource) this : null);

                        // 前端置灰
                        markInvited(contactBean);
                    }

                    // 助力分享奖励
                    ContactShareManager.getInstance().requestShareReward(contactBean.addressId, getNetTag(), shareHookAward -> {
                        // This callback answers a reward request sent after every share callback,
                        // whatever shareId came back. The award is stored for onResume and is
                        // shown at once only when pendingShareResult is 1.
                        ContactListActivity.this.shareHookAward = shareHookAward;

                        if (pendingShareResult == 1) {
                            showShareHookAward();
                        }
                    });
                });
    }

    /**
     * 前端置灰
     */
    private void markInvited(ContactBean contactBean) {
        // Both groups are searched because the contact may sit in the starred group or in the
        // alphabetical list. In each, the first row with the same addressId turns invited with the
        // continue-invite label, and that list is redrawn.
        for (ContactBean c : starList) {
            if (contactBean.addressId.equals(c.addressId)) {
                c.isInvited = "1";
                c.inviteButtonText = "继续邀请";
                indexableLayout.getRecyclerView().getAdapter().notifyDataSetChanged();
                break;
            }
        }

        for (ContactBean contactBean2 : contactAdapter.getItems()) {
            if (contactBean.addressId.equals(contactBean2.addressId)) {
                contactBean2.isInvited = "1";
                contactBean2.inviteButtonText = "继续邀请";
                // notifyDataSetChanged rebinds the whole list, not only the changed row.
                contactAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新福利活动数据
     *
     * @param data 福利活动数据
     */
    public void updateWelfare(WelfareBean data) {
        // welfareBean is replaced even with null, so every later handler sees this state. Without
        // welfare, the header hides and the index bar shows at once, and the rest is skipped.
        welfareBean = data;
        if (welfareBean == null || !welfareBean.isShowWelfare()) {
            headFrame.setVisibility(View.GONE);
            indexableLayout.setIndexBarVisibility(true);
            return;
        }

        // 显示header
        headFrame.setVisibility(View.VISIBLE);

        // 规则按钮
        initRuleButton();

        // 弹幕数据
        barrageFlipper.setListData(data.barrageList);
        // header
        if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(data.taskStatus)) {
            // While processing, the header keeps a minimum height of dp2px(111) px; other statuses
            // allow 0.
            headFrame.setMinimumHeight(ConvertUtils.dp2px(111));
        } else {
            headFrame.setMinimumHeight(0);
        }

        // Processing and failed tasks share one background; every other status uses the invite
        // background.
        if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(data.taskStatus) ||
                WelfareTaskStatusEnum.FAILURE.equalStatus(data.taskStatus)) {
            // 福利助力、失败——背景图
            headLayout.setBackgroundResource(R.mipmap.img_contact_list_head_processing_bg);

        } else {
            // 开始助力——背景图
            headLayout.setBackgroundResource(R.mipmap.img_contact_list_head_invite_bg);
        }

        // 福利title
        welfareTitle.setText(data.welfareTitle);

        // 福利name
        welfareName.setText(data.welfareName);

        // 福利金额
        welfareMoney.setText(data.welfareMoney);

        // The header button shows only outside processing and failure. Its click goes to
        // claimWelfareTask, which acts only for the two complete statuses.
        if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(data.taskStatus) ||
                WelfareTaskStatusEnum.FAILURE.equalStatus(data.taskStatus)) {
            // 福利任务： 助力中、助力失败
            headButton.setVisibility(View.GONE);

        } else {
            // 开始助力
            headButton.setVisibility(View.VISIBLE);

            // 按钮文案
            headButton.setText(data.taskButtonContent);

            // 开始助力按钮点击回调
            headButton.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                claimWelfareTask();
            });
        }

        // The status text appears only for the two complete statuses.
        if (WelfareTaskStatusEnum.COMPLETE_NOT_RECEIVE.equalStatus(data.taskStatus) ||
                WelfareTaskStatusEnum.COMPLETE_HAS_RECEIVE.equalStatus(data.taskStatus)) {
            // 成功领取、成功未领取
            taskStatusText.setVisibility(View.VISIBLE);

        } else {
            taskStatusText.setVisibility(View.GONE);
        }

        // 已助力好友
        List<ContactListInviteBean> teamInfoModelList = data.friendList;
        // Old friend views are removed before new ones are added, so repeated updates do not
        // duplicate them. Each view after the first gets a 12 dp left margin: three friends give
        // margins of 0, 12 and 12 dp.
        if (teamInfoModelList != null && !teamInfoModelList.isEmpty()) {
            invitedLayout.removeAllViews();
            invitedLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < data.friendList.size(); i++) {
                ContactListInviteBean model = data.friendList.get(i);

                WelfareTaskFriendView view = new WelfareTaskFriendView(ct);
                view.setData(model.toTeamInfoModel());
                if (i > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ConvertUtils.dp2px(12);
                    view.setLayoutParams(params);
                }
                invitedLayout.addView(view);
            }

            // Tapping the friend row opens the paged friend dialog and logs a BI event.
            invitedLayout.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                showWelfareFriendDialog();
                Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_invitation_list", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
            });

        } else {
            invitedLayout.setVisibility(View.GONE);
        }

        // 运营文案
        if (data.friendList == null || data.friendList.isEmpty()) {
            // 显示运营文案
            rulesLayout.setVisibility(View.VISIBLE);

            // The promotional texts appear only when no friend has helped yet. Each amount row
            // hides when its value is empty or exactly "0"; otherwise "5" shows as "5元", and the
            // third line shows welfareMoney the same way.
            if (TextUtils.isEmpty(data.inviteFriendMoney) || "0".equals(data.inviteFriendMoney)) {
                // 隐藏运营文案1
                rules1Layout.setVisibility(View.GONE);

            } else {
                // 显示运营文案1
                rules1Layout.setVisibility(View.VISIBLE);
                rulesAward1.setText(String.format("%s元", data.inviteFriendMoney));
            }

            if (TextUtils.isEmpty(data.friendBuyMoney) || "0".equals(data.friendBuyMoney)) {
                // 隐藏运营文案2
                rules2Layout.setVisibility(View.GONE);

            } else {
                // 显示运营文案2
                rules2Layout.setVisibility(View.VISIBLE);
                rulesAward2.setText(String.format("%s元", data.friendBuyMoney));
            }

            // 福利金额
            rulesAward3.setText(String.format("%s元", data.welfareMoney));

        } else {
            rulesLayout.setVisibility(View.GONE);
        }

        // 分享布局
        if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(data.taskStatus) ||
                WelfareTaskStatusEnum.FAILURE.equalStatus(data.taskStatus)) {
            // 显示分享布局
            shareLayout.setVisibility(View.VISIBLE);

            // 重新开始/微信/微信朋友圈按钮
            if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(data.taskStatus)) {
                // 助力中
                restartLayout.setVisibility(View.GONE);
                // Processing: the two share buttons show and the restart row hides.
                shareWeChatView.setVisibility(View.VISIBLE);
                shareTimeLineView.setVisibility(View.VISIBLE);
            } else {
                // 重新开始发起任务按钮
                restartLayout.setVisibility(View.VISIBLE);
                // Failure: the restart row shows with taskButtonContent and gets a listener with
                // the same behaviour as the one in setEvent.
                restartText.setText(data.taskButtonContent);
                restartLayout.setOnClickListener(v -> {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    showLoading3();
                    presenter.restartWelfare(getNetTag());
                });

                shareWeChatView.setVisibility(View.GONE);
                shareTimeLineView.setVisibility(View.GONE);
            }
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        // accelerateRewardMoney is parsed with Float.valueOf, so a non-numeric value throws
        // NumberFormatException. A positive value such as "1.5" spins the turntable and delays the
        // progress update by 3500 ms; "0" or empty updates it at once.
        if (!TextUtils.isEmpty(data.accelerateRewardMoney) && Float.valueOf(data.accelerateRewardMoney) > 0) {
            // 有转盘奖励
            if (turntableView == null) {
                // The turntable is created once and reused; onBackPressed dismisses it while it is
                // shown.
                turntableView = new WelfareTurntableView(ct);
            }
            // 设置奖品
            turntableView.setPrizeValue(data.accelerateRewardMoney);
            // 显示转盘
            turntableView.spin();

            // delay 3.5s 延时更新进度条
            progressLayout.postDelayed(() -> {
                updateProgressView();
            }, 3500);

        } else {
            updateProgressView();
        }

        // 指定场景下任务进行中时收起header
        if (!TextUtils.isEmpty(sence) && ("0".equals(sence) || "1".equals(sence)) && WelfareTaskStatusEnum.PROSCESSING.equalStatus(data.taskStatus)) {
            // Only for sence "0" or "1" does a processing task open with the header collapsed.
            appBarLayout.setExpanded(false);
        }

        // 指定场景下自动领取福利
        if (!TextUtils.isEmpty(sence) && ("0".equals(sence) || "1".equals(sence)) && WelfareTaskStatusEnum.COMPLETE_NOT_RECEIVE.equalStatus(data.taskStatus)) {
            // The same scenes receive a finished, unclaimed reward without a tap;
            // onWelfareReceived then reloads the list.
            showLoading3();
            presenter.receiveWelfare(data.welfareActivityId, getNetTag());
        }
    }

    /**
     * 领取福利任务
     */
    private void claimWelfareTask() {
        // Reads the welfareBean set by the last updateWelfare; statuses other than the two
        // complete ones do nothing.
        if (WelfareTaskStatusEnum.COMPLETE_NOT_RECEIVE.equalStatus(welfareBean.taskStatus)) {
            // 领取完成任务
            showLoading3();
            presenter.receiveWelfare(welfareBean.welfareActivityId, getNetTag());

        } else if (WelfareTaskStatusEnum.COMPLETE_HAS_RECEIVE.equalStatus(welfareBean.taskStatus)) {
            // 发起新任务
            showLoading3();
            presenter.restartWelfare(getNetTag());
        }
    }

    /**
     * The title and header are set first, so the empty-page branch below can check headFrame
     * visibility.
     */
    @Override
    public void onContactListLoaded(@NonNull ContactListRespBean contactListRespBean,
                                    @NonNull List<ContactBean> starContacts,
                                    @NonNull List<ContactBean> normalContacts) {
        // 隐藏加载动画
        hideLoading();

        // title
        setTitleText(contactListRespBean.pageTitle);

        // 福利活动
        updateWelfare(contactListRespBean.welfareData);

        // Permission is checked again here instead of reading hasContactPermission, so a grant
        // made after setGlobalData is seen.
        if (AndPermissionUtils.getInstance().hasContactsPermission(ContactListActivity.this.getApplicationContext())) {
            // 有通讯录权限
            emptyLayout.setVisibility(View.GONE);

            // 读取缓存
            starList = SharedPrefContact.getInstance(ContactListActivity.this).getStarList();
            // Cached lists take priority: the fresh lists are shown only when both cached lists
            // are empty, and the fresh lists are then saved. A first visit shows and saves the
            // server lists, and the next visit shows those saved lists while saving the newer
            // ones.
            normalList = SharedPrefContact.getInstance(ContactListActivity.this).getNormalList();
            if (normalList == null || normalList.isEmpty()) {
                if (starList == null || starList.isEmpty()) {
                    starList = starContacts;
                    normalList = normalContacts;
                }
            }

            // 刷新列表
            refreshContactList();

            // 缓存星号列表
            SharedPrefContact.getInstance(this).saveStarList(starContacts);

            // 缓存字母序列表
            SharedPrefContact.getInstance(this).saveNormalList(normalContacts);

        } else {
            // 没有通讯录权限

            // 显示福利header时调整空页面图片尺寸
            if (headFrame.getVisibility() == View.VISIBLE) {
                // With the welfare header visible, the empty image shrinks to 121.5 × 82.5 dp with
                // no top margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
                layoutParams.width = ConvertUtils.dp2px(121.5F);
                layoutParams.height = ConvertUtils.dp2px(82.5F);
                layoutParams.topMargin = 0;
                emptyImage.setLayoutParams(layoutParams);
            }

            emptyLayout.setVisibility(View.VISIBLE);

            // With welfare, a button asks for contacts permission; once it is granted, the
            // contacts are uploaded and a pending message replaces the button. The list is not
            // reloaded from this path.
            if (welfareBean != null && welfareBean.isShowWelfare()) {
                emptyImage.setImageResource(R.drawable.img_empty_dynamic);
                if (!TextUtils.isEmpty(welfareBean.authorityDesc)) {
                    emptyText.setText(welfareBean.authorityDesc);
                } else {
                    emptyText.setText("通讯录权限未开启，快开通通讯录权限吧");
                }

                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setOnClickListener(v -> {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    AndPermissionUtils.getInstance().requestContactsPermission(ContactListActivity.this, () -> {
                        // 上传通讯录
                        ContactsUploader uploader = new ContactsUploader(new ContactPullNewContactsProcessor(ct, null));
                        uploader.upload();

                        // UI
                        emptyImage.setImageResource(R.mipmap.image_empty_identity_remove);
                        emptyText.setText("通讯录授权进行中...");
                        emptyButton.setVisibility(View.GONE);
                    });
                });
            } else {
                // Without welfare, only a static hint is shown, with no button.
                emptyImage.setImageResource(R.drawable.image_empty_empower);
                emptyText.setText("没有匹配的朋友\n试试打开必要APP的通讯录访问权限");
                emptyButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWelfareReceived(@NonNull WelfareReceiveRespBean welfareReceiveRespBean) {
        // 隐藏loading
        hideLoading();

        // A new dialog is built each time, using the texts of the current welfareBean rather than
        // the response. The list is then reloaded, so updateWelfare redraws the header with the
        // server's new status.
        receiveSuccessDialog = getReceiveSuccessDialog(welfareReceiveRespBean);
        if (!receiveSuccessDialog.isDialogShowing()) {
            receiveSuccessDialog.display();
        }

        // 请求通讯录列表接口
        presenter.loadContactList("", hasContactPermission ? "1" : "0", getNetTag());
    }

    @Override
    public void onWelfareError(BYError byError) {
        // A pending load-more in the friend dialog is ended too, when its recycler exists.
        showError(byError);

        // 加载完成
        if (welfareFriendRecycler != null) {
            welfareFriendRecycler.finishLoading(true);
        }
    }

    private BYCommonDialog getReceiveSuccessDialog(final WelfareReceiveRespBean welfareReceiveRespBean) {
        // The cast needs getContext() to be a FragmentActivity in order to reach the support
        // fragment manager.
        BYCommonDialog dialog = BYCommonDialog.create(((FragmentActivity) getContext()).getSupportFragmentManager());
        dialog.setLayoutRes(R.layout.dialog_contact_list_welfare_reveive_success);

        dialog.setViewListener((v, bdf) -> {

            TextView tvContent = v.findViewById(R.id.tvContent);
            tvContent.setText(welfareBean.welfareMoney);

            TextView tvName = v.findViewById(R.id.tvWelfareName);
            tvName.setText(welfareBean.welfareName);

            ImageView closeImg = v.findViewById(R.id.imgClose);
            TextView button = v.findViewById(R.id.tvContactListWelfareSuccessBtn);

            closeImg.setOnClickListener(v1 -> bdf.dismiss());

            // The confirm button dismisses the dialog and opens the response's routerUrl.
            button.setOnClickListener(v1 -> {
                bdf.dismiss();
                Utils.getRouterUtils().openUrl((Activity) ct, welfareReceiveRespBean.routerUrl);
            });
        });

        // The width is 80% of the screen, truncated: 1080 px gives 864 px.
        dialog.setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        dialog.setCancelOutside(true);
        dialog.setDismissOnBack(true);
        dialog.setDimAmount(0.5f);
        dialog.setGravity(Gravity.CENTER);
        dialog.setAnimationRes(R.style.Center_Zoom_Dialog);
        dialog.setThemeStyle(R.style.TransparentDialog);
        dialog.setTag("mWelfareReceiveSuccessDialog");

        return dialog;
    }

    @Override
    public void onWelfareFriendsLoaded(@NonNull WelfareFriendListRespBean data) {
        // 隐藏loading
        hideLoading();

        // 加载完成
        welfareFriendRecycler.finishLoading(true);

        // 列表页码索引
        friendPageIndex = data.pageIndex;

        // friendPageIndex takes the server's pageIndex, so onLoadMore asks for the page after the
        // one actually returned. No-more-data shows when pageCount <= pageIndex beyond page 1:
        // pageCount 3 with pageIndex 3 stops paging, and pageCount 1 with pageIndex 1 does not.
        if (data.pageCount <= data.pageIndex && data.pageIndex != 1) {
            welfareFriendRecycler.showNoMoreData();
            welfareFriendRecycler.setLoadMoreState(0);
        }

        // 设置列表数据
        if (data != null && data.friendList != null && !data.friendList.isEmpty()) {
            // Page 1 replaces the adapter's rows and later pages append; an empty page changes
            // nothing.
            if (friendPageIndex == 1) {
                welfareFriendAdapter.setFriends(data.friendList);

            } else {
                welfareFriendAdapter.appendFriends(data.friendList);
            }

            welfareFriendAdapter.notifyDataSetChanged();

            // 加载完成
            welfareFriendRecycler.finishLoading(true);
        }
    }

    @Override
    public void onShareSourceError(BYError byError) {
        hideLoading();
        // Only a toast is shown; shareType stays as it was, and the next tap sets it again.
        BYMyToast.makeShortToast(this, "分享信息获取失败").show();
    }

    @Override
    public void onShareSourceLoaded(ShareSourceListBean data) {
        // 隐藏loading
        hideLoading();

        // Nothing happens when no share items come back.
        if (data == null || data.shareInfoList == null || data.shareInfoList.isEmpty()) {
            return;
        }

        // shareType was set just before the request by the tapped control: 1 is the WeChat friend
        // button, 2 the timeline button, 3 a contact row invite.
        switch (shareType) {
            case 1:
                // For 1, the first item's shareType decides: "2" renders a mini-program card, "1"
                // shares the synthetic image, and anything else does nothing.
                if (String.valueOf(2).equals(data.shareInfoList.get(0).shareType)) {
                    shareWxMini(data.shareInfoList);

                } else if (String.valueOf(1).equals(data.shareInfoList.get(0).shareType)) {
                    shareSyntheticImage(data.shareInfoList);
                }
                break;
            case 2:
                shareLongImage(data.shareInfoList);
                break;
            case 3:
                // For 3, a channel dialog lists the returned items. Each handled channel returns
                // true after sharing and logging, and any other index returns false.
                ShareUtils
                        .getInstance()
                        .showShareListDialogWithCancel(this, data.shareInfoList, (index, container, bdf) -> {

                            if (index == ShareUtils.wechatShareId) {
                                // 微信好友
                                shareSyntheticImage(data.shareInfoList);

                                // BI
                                Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_invitation_wx_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                                return true;

                            } else if (index == ShareUtils.wechatMiniShareId) {
                                // 微信小程序
                                shareWxMini(data.shareInfoList);

                                // BI
                                Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_invitation_wx_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                                return true;

                            } else if (index == ShareUtils.qrLongShareId) {
                                // 微信朋友圈
                                shareLongImage(data.shareInfoList);

                                // BI
                                Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_invitation_pyq_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                                return true;

                            }else if (ShareUtils.smsShareId==index){
                                // SMS uses the item of shareType "10" and sends its shareContent
                                // to its recipients; without that item, only the BI event is sent.
                                ShareSourceSyntheticImgBean sourceBean=  findShareImage(10,data.shareInfoList);
                               if(sourceBean!=null){
                                   sendSms(ct,sourceBean.shareContent,sourceBean.recipients);
                               }
                                Utils.getBiUtils().getUbUtils().trackUb("lklx_main.event_invitation_message_button", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
                                return true;
                            }

                            return false;
                        }, false, (OnShareCancleClickListener) null);
                break;
        }
    }

    /**
     * Opens the SMS app through ACTION_SENDTO with the recipients joined into the smsto: URI:
     * ["123","456"] gives "smsto:123;456", and no recipients gives "smsto:".
     */
    public void sendSms(Context context, String content, List<String> phone) {


        String sepatater = ";";
        // For this one manufacturer value the separator becomes a comma, giving "smsto:123,456".
        if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            sepatater = ",";
        }
        Uri uri = Uri.parse("smsto:" + (phone != null && !phone.isEmpty() ? TextUtils.join(sepatater, phone) : ""));
        Intent it = new Intent();
        it.setData(uri);
        it.putExtra("sms_body", content);
        it.setAction(Intent.ACTION_SENDTO);

        // From KitKat on, the intent is pinned to the default SMS app when one is set; otherwise
        // any handler may take it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackageName != null) {
                it.setPackage(defaultSmsPackageName);
            }
        }
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure to start, such as no SMS handler, is caught, and nothing is shown.
        try {
            context.startActivity(it);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first non-null item whose shareType equals the number as text (10 matches "10"),
     * or null when there is none or the list is empty.
     */
    private ShareSourceSyntheticImgBean findShareImage(int type,List<ShareSourceSyntheticImgBean> list){
        ShareSourceSyntheticImgBean shareSourceSyntheticImgBean = null;
        ShareSourceSyntheticImgBean bean = null;
        for (int i=0;i<list.size();i++){
            bean = list.get(i);
            if(bean != null && String.valueOf(type).equals(bean.shareType)){
                shareSourceSyntheticImgBean = bean;
                break;
            }
        }
        return shareSourceSyntheticImgBean;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ContactListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 显示助力好友列表弹框
     */
    private void showWelfareFriendDialog() {
        // A fresh dialog is built on each open, and its view listener binds welfareFriendRecycler
        // and sets up paging. The adapter is kept across opens but cleared, and paging restarts at
        // page 1 before the first request, whose result arrives in onWelfareFriendsLoaded.
        BYCommonDialog dialog = BYCommonDialog.create(((FragmentActivity) getContext()).getSupportFragmentManager());
        dialog.setLayoutRes(R.layout.dialog_contact_list_welfare_friend_list);
        dialog.setViewListener((v, bdf) -> {

            ImageView closeImg = v.findViewById(R.id.imgClose);

            closeImg.setOnClickListener(v1 -> bdf.dismiss());

            welfareFriendRecycler = v.findViewById(R.id.recyclerViewWelfareFriends);

            initWelfareFriendList();

        });

        dialog.setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        dialog.setCancelOutside(true);
        dialog.setDismissOnBack(true);
        dialog.setDimAmount(0.5f);
        dialog.setGravity(Gravity.CENTER);
        dialog.setAnimationRes(R.style.Center_Zoom_Dialog);
        dialog.setThemeStyle(R.style.TransparentDialog);
        dialog.setTag("mWelfareFriendDialog");
        friendListDialog = dialog;

        if (!friendListDialog.isDialogShowing()) {
            friendListDialog.display();
        }

        // 显示loading
        showLoading3();

        if (welfareFriendAdapter == null) {
            welfareFriendAdapter = new WelfareFriendAdapter(this, new ArrayList<>());
        }

        // 清空列表数据
        welfareFriendAdapter.setFriends(new ArrayList<>());

        // 页码索引置1
        friendPageIndex = 1;

        // 请求助力好友列表
        presenter.loadWelfareFriends(welfareBean.welfareActivityId, hasContactPermission ? "1" : "0", friendPageIndex, getNetTag());
    }

    /**
     * 助力好友列表
     */
    public void initWelfareFriendList() {
        // Runs inside the dialog's view listener on each new recycler, so the divider is added
        // once per dialog. Refresh is off, and load-more requests friendPageIndex + 1 with the
        // same activity id and permission flag.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ct);

        if (welfareFriendAdapter == null) {
            welfareFriendAdapter = new WelfareFriendAdapter(ContactListActivity.this, new ArrayList<>());
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_trans_12dp));
        welfareFriendRecycler.addItemDecoration(dividerItemDecoration);

        welfareFriendRecycler.setLoadMoreView(new SimpleRefreshMoreView(this));
        welfareFriendRecycler.setRefreshEnabled(false);
        welfareFriendRecycler.setLoadMoreEnabled(true);

        welfareFriendRecycler.setLayoutManager(linearLayoutManager);
        welfareFriendRecycler.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                presenter.loadWelfareFriends(welfareBean.welfareActivityId, hasContactPermission ? "1" : "0", friendPageIndex + 1, getNetTag());
            }

            @Override
            public void onRefresh() {

            }
        });
        welfareFriendRecycler.setAdapter(welfareFriendAdapter);
    }

    /**
     * 更新进度条
     */
    private void updateProgressView() {
        // Only processing and failed tasks show progress, and failure swaps in the gray drawable.
        if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(welfareBean.taskStatus)
                || WelfareTaskStatusEnum.FAILURE.equalStatus(welfareBean.taskStatus)) {
            // 进度条
            progressLayout.setVisibility(View.VISIBLE);

            if (WelfareTaskStatusEnum.FAILURE.equalStatus(welfareBean.taskStatus)) {
                headProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progressbar_contact_list_gray));
            } else if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(welfareBean.taskStatus)) {
                headProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progressbar_contact_list));
            }

            // progressBar must be a numeric string. "0.35" gives bar progress 35 and a left offset
            // of 0.35 × ConvertUtils.dp2px(245.0F).
            float progress = Float.valueOf(welfareBean.progressBar);

            // 进度条
            headProgressBar.setProgress((int) (progress * 100));
            // The cast truncates: "0.357" gives 35 on both bars.
            shrinkProgressBar.setProgress((int) (progress * 100));

            // 已获得金额
            progressText.setText(welfareBean.obtainedMoney);
            shrinkObtainedText.setText(welfareBean.obtainedMoney);

            // 已获得进度块位置
            int leftMargin = (int) (progress * ConvertUtils.dp2px(245.0F));
            // Writing the left margin back into the params moves the progress block to the
            // position computed above.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) progressContainer.getLayoutParams();
            llp.leftMargin = leftMargin;
            progressContainer.setLayoutParams(llp);

            // The block slides up from one of its own heights below and fades in, starting 600 ms
            // after this call and lasting 200 ms; the AnimationSet shares one interpolator between
            // both animations.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnimation);
            set.setStartOffset(600);
            set.setDuration(200);
            progressContainer.startAnimation(set);

            progressContainer.setVisibility(View.VISIBLE);

            // Processing shows the countdown row and starts a fresh timer; failure hides it and
            // shows the timeout message instead.
            if (WelfareTaskStatusEnum.PROSCESSING.equalStatus(welfareBean.taskStatus)) {
                headTimeLayout.setVisibility(View.VISIBLE);
                headTime.setVisibility(View.GONE);
                // 倒计时
                startCountDown();

            } else {
                headTimeLayout.setVisibility(View.GONE);
                // 任务失败
                headTime.setVisibility(View.VISIBLE);
                headTime.setText("抱歉，任务超时未完成");
            }
        } else {
            progressLayout.setVisibility(View.GONE);
        }

    }


}
