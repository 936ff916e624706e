/*
 * Shows the result of helping a friend dig and lets the user share it or start digging themselves.
 * setGlobalData injects friendId and goldId from the intent, and loadHelpResult posts them to the
 * server. On success, bindResult stores the reply in helpResult and fills the views found in
 * setLayout. Every click handler set in setEvent reads that shared helpResult and does nothing
 * until a reply has arrived. The rank list dialog's invite action requests share sources of type
 * "1", which opens a share list; the timeline entry renders a long image, or falls back to a
 * bundled bitmap, and shares it.
 */
package com.melrovel.fu.business.signin.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.dialog.DigRuleDialog;
import com.melrovel.fu.business.signin.dialog.HelpDigListDialog;
import com.melrovel.fu.business.signin.model.DigHelpResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.SignInLongImageStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * ARouter opens this screen by this path, and the injector above fills friendId and goldId from
 * intent extras with the same keys.
 */
@Route(path = "/market/helpSignIn/result")
@NBSInstrumented
public class DigHelpResultActivity extends TitleBarActivity {

    private View mainContainer;
    private View ruleButton;
    private View awardContainer;
    private View noAwardContainer;
    private TextView goldNumView;
    private View popTipContainer;
    private TextView popTipView;

    private View helpRankButton;

    private TextView awardTitleView;
    private ImageView starterAvatarView;
    private TextView starterNickNameView;
    private TextView helperNickNameView;
    private TextView helperTipView;
    private TextView receiveHintView;
    private TextView accountView;
    private TextView accountUnitView;
    private TextView goLookTextView;
    private View goLookButton;

    private TextView digTogetherView;

    private DigRuleDialog ruleDialog;

    /**
     * Set by ARouter.inject in setGlobalData and sent unchanged as the "friendId" request
     * parameter; it stays null if the extra was absent.
     */
    @Autowired
    String friendId;
    @Autowired
    String goldId;

    /**
     * The last successful reply, set only by bindResult; it stays null until the first load
     * succeeds, which is why each click handler checks it before use.
     */
    private DigHelpResultBean helpResult;
    /**
     * Rebuilt on every rank click, after any showing instance is cancelled; onDestroy cancels it
     * if it is still showing.
     */
    private HelpDigListDialog helpDigListDialog;

    /**
     * Caches every view the screen needs, so this must run before bindResult or setEvent, because
     * both use these fields without null checks.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_dig_help_result);
        getTitleBar().setTitle("每日挖宝");
        mainContainer = findViewById(R.id.mainContainer);
        ruleButton = findViewById(R.id.btnRule);
        awardContainer = findViewById(R.id.awardContainer);
        noAwardContainer = findViewById(R.id.noAwardContainer);
        goldNumView = (TextView) findViewById(R.id.goldNum);
        popTipContainer = findViewById(R.id.popTipViewContainer);
        popTipView = (TextView) findViewById(R.id.popTipView);
        helpRankButton = findViewById(R.id.helpRank);
        awardTitleView = (TextView) findViewById(R.id.digHelpAwardTitle);
        starterAvatarView = (ImageView) findViewById(R.id.starterAvatar);
        starterNickNameView = (TextView) findViewById(R.id.starterNickName);
        helperNickNameView = (TextView) findViewById(R.id.helperNickName);
        helperTipView = (TextView) findViewById(R.id.helperTip);
        receiveHintView = (TextView) findViewById(R.id.receiveHint);
        accountView = (TextView) findViewById(R.id.account);
        accountUnitView = (TextView) findViewById(R.id.accountUnit);
        goLookTextView = (TextView) findViewById(R.id.tvBtnGoLook);
        goLookButton = findViewById(R.id.btnGoLook);
        digTogetherView = (TextView) findViewById(R.id.digTogether);
    }

    @Override
    protected void setGlobalData() {
        // Injection must come before the request, or loadHelpResult would post null friendId and
        // goldId.
        ARouter.getInstance().inject(this);
        loadHelpResult();
    }

    /**
     * With no network this only shows a toast; with an empty type it returns before showing any
     * loading indicator. The reply is used only when the type is "1", so for any other type the
     * request just hides the loader again.
     */
    private void requestShareSource(final String type) {
        if (!BYNetworkHelper.isNetworkAvailable(DigHelpResultActivity.this)) {
            BYMyToast.makeShortToast(DigHelpResultActivity.this,
                    StringUtil.getString(R.string.net_error_check_msg)).show();
        } else {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // Every path through the callback calls hideLoading, so the loader is never left on
            // screen after a reply or failure.
            showLoading3();
            TextSignParams params = new TextSignParams();
            params.put("type", type);
            Net.postWithTag(API.shareSourceList, params, new GsonCallback2<ShareSourceListBean>(ShareSourceListBean.class) {
                @Override
                public void onSuccess(ShareSourceListBean bean) throws Exception {
                    hideLoading();
                    if (bean == null) {
                        return;
                    }

                    if ("1".equals(type)) {
                        showShareDialog(bean);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    hideLoading();
                    showError(error);
                }
            }, getNetTag());
        }
    }

    /**
     * Sends a behaviour event for this activity with an empty second argument, unlike the share
     * events below, which pass null.
     */
    private void trackEvent(String eventId) {
        Utils.getBiUtils().getUbUtils().trackUb(eventId, "", this);
    }

    /**
     * The dialog is built once with the rule text from the first call and reused afterwards, and
     * the isShowing check stops a second click from showing it twice.
     */
    private void showRuleDialog(String rule) {
        if (ruleDialog == null) {
            ruleDialog = new DigRuleDialog(this, rule);
        }

        if (ruleDialog.isShowing()) {
            return;
        }
        ruleDialog.show();
    }

    /**
     * Serves both the first load and every retry from onNetRetry. The error view is hidden first
     * so a retry starts from a clean screen; on failure it is shown again, and a null reply only
     * hides the loader.
     */
    private void loadHelpResult() {
        showLoading3();
        hideNetErrorView();
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        params.put("goldId", goldId);
        Net.postWithTag(API.digHelpResult, params, new GsonCallback2<DigHelpResultBean>(DigHelpResultBean.class) {
            @Override
            public void onSuccess(DigHelpResultBean bean) throws Exception {
                hideLoading();
                if (bean == null) {
                    return;
                }

                bindResult(bean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);

                // Showing the error view is what lets the user trigger onNetRetry, which calls
                // this method again.
                showNetErrorView();
            }
        }, getNetTag());
    }

    /**
     * Does nothing until a reply with list info exists. Otherwise it replaces any showing dialog
     * with a new one fed from the current helpResult.
     */
    private void showHelpDigList() {

        if (helpResult == null || helpResult.helpDigListInfo == null) {
            return;
        }

        if (helpDigListDialog != null && helpDigListDialog.isShowing()) {
            helpDigListDialog.cancel();
        }

        helpDigListDialog = new HelpDigListDialog(this);
        helpDigListDialog.setListInfo(helpResult.helpDigListInfo);
        helpDigListDialog.setInviteButtonInfo(helpResult.inviteButtonInfo);
        helpDigListDialog.setCancelable(true);

        // helpResult is read again when the action fires, so a share request goes out only if
        // isEnable is exactly "1" at that moment.
        helpDigListDialog.setOnActionListener(() -> {
            if (helpResult != null && helpResult.inviteButtonInfo != null) {
                if ("1".equals(helpResult.inviteButtonInfo.isEnable)) {
                    requestShareSource("1");
                }
            }
        });

        helpDigListDialog.show();
    }

    /**
     * A showing rule or list dialog is cancelled so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.cancel();
        }

        if (helpDigListDialog != null && helpDigListDialog.isShowing()) {
            helpDigListDialog.cancel();
        }
    }

    /**
     * A retry reruns the same request with the already injected ids.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadHelpResult();
    }

    @Override
    protected void setEvent() {

        // Opens the award router only when one is present. Award type "1" and type "3" send
        // different tracking events, and any other type opens the router without tracking.
        goLookButton.setOnClickListener(v -> {
            if (helpResult == null || helpResult.hookAwardInfo == null || TextUtils.isEmpty(helpResult.hookAwardInfo.router)) {
                return;
            }

            if ("1".equals(helpResult.hookAwardInfo.awardType)) {
                trackEvent("qiandao_result.event_freshprivilege_button");
            } else if ("3".equals(helpResult.hookAwardInfo.awardType)) {
                trackEvent("qiandao_result.event_normalprivilege_button");
            }

            Utils.getRouterUtils().openUrl(DigHelpResultActivity.this, helpResult.hookAwardInfo.router);
        });

        // The rule text comes from the reply, so a click before the first successful load is
        // ignored and sends no event.
        ruleButton.setOnClickListener(v -> {
            if (helpResult == null) {
                return;
            }

            trackEvent("qiandao_result.event_rule_button");
            showRuleDialog(helpResult.ruleContent);
        });

        // Needs a non-empty digRouter; with one, the tap is tracked before the router is opened.
        digTogetherView.setOnClickListener(v -> {
            if (helpResult == null || TextUtils.isEmpty(helpResult.digRouter)) {
                return;
            }

            trackEvent("qiandao_result.event_metoo_button");
            Utils.getRouterUtils().openUrl(DigHelpResultActivity.this, helpResult.digRouter);
        });

        // The event is tracked before showHelpDigList checks its data, so a tap is counted even
        // when no dialog appears.
        helpRankButton.setOnClickListener(v -> {
            trackEvent("qiandao_result.event_ranking_button");
            showHelpDigList();
        });
    }

    /**
     * The parameter shadows the field of the same name; the field is set first so the handlers see
     * the new reply. Callers in this class pass only non-null beans.
     */
    private void bindResult(DigHelpResultBean helpResult) {
        this.helpResult = helpResult;

        if (helpResult == null) {
            return;
        }

        // The main content stays in whatever state the layout gives it until the first successful
        // bind makes it visible.
        mainContainer.setVisibility(View.VISIBLE);

        goldNumView.setText(this.helpResult.coinNum);
        if (TextUtils.isEmpty(this.helpResult.popTip)) {
            popTipContainer.setVisibility(View.GONE);
        } else {
            popTipContainer.setVisibility(View.VISIBLE);
            popTipView.setText(this.helpResult.popTip);
        }

        boolean showAward = false;
        // The award block is shown only when hookAwardInfo exists and isValid equals "1". For
        // example, isValid "0" or a missing hookAwardInfo shows noAwardContainer instead.
        DigHelpResultBean.HookAwardInfo hookAwardInfo = this.helpResult.hookAwardInfo;
        if (hookAwardInfo != null && "1".equals(hookAwardInfo.isValid)) {
            showAward = true;
        }

        // Both containers are hidden first so that exactly one is visible afterwards, even when a
        // retry binds a second reply.
        awardContainer.setVisibility(View.GONE);
        noAwardContainer.setVisibility(View.GONE);
        if (showAward) {
            awardContainer.setVisibility(View.VISIBLE);
            awardTitleView.setText(hookAwardInfo.title);
            starterNickNameView.setText(hookAwardInfo.starterNickName);
            GlideUtil.loadCircleImage(this, hookAwardInfo.starterAvatarUrl, starterAvatarView, R.mipmap.icon_personal_center_avatar_default);
            helperNickNameView.setText(hookAwardInfo.helperNickName);
            helperTipView.setText(hookAwardInfo.helperTips);
            receiveHintView.setText(hookAwardInfo.dialogueCopy);
            accountView.setText(hookAwardInfo.account);
            accountUnitView.setText(hookAwardInfo.accountUnit);
            goLookTextView.setText(hookAwardInfo.btnTitle);
        } else {
            noAwardContainer.setVisibility(View.VISIBLE);
        }

        //一起挖
        digTogetherView.getPaint().setFlags(digTogetherView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Entries for the WeChat timeline and the mini-program are tracked. Only the timeline entry
     * goes on to shareLongImage, and only that entry makes the callback return true; every other
     * entry returns false.
     */
    private void showShareDialog(ShareSourceListBean shareBean) {
        Utils.getShareUtils().showShareListDialogWithTop((Activity) ct,
                shareBean.shareInfoList,
                shareBean,
                (shareType, container, view) -> {
                    if (shareType == ShareUtils.wechatTimeLineShareId) {
                        Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_share_pyq_button", null, DigHelpResultActivity.this);

                        shareLongImage(shareBean.shareInfoList);

                        return true;
                    } else {
                        if (shareType == ShareUtils.wechatMiniShareId) {
                            Utils.getBiUtils().getUbUtils().trackUb("qiandao_normal.event_share_wx_button", null, DigHelpResultActivity.this);
                        }
                    }

                    return false;
                }, null, false);
    }

    /**
     * Uses the first non-null entry whose shareType is "3". The image is rendered only if that
     * entry has both a background URL and a first-image URL; otherwise the bundled default bitmap
     * is shared at once.
     */
    private void shareLongImage(List<ShareSourceSyntheticImgBean> list) {
        ShareSourceSyntheticImgBean bean = null;
        for (int i = 0; i < list.size(); i++) {
            ShareSourceSyntheticImgBean b = list.get(i);
            if (b != null && String.valueOf(3).equals(b.shareType)) {
                bean = b;
                break;
            }
        }

        if (bean != null && !TextUtils.isEmpty(bean.bgImgUrl) && !TextUtils.isEmpty(bean.firstImgUrl)) {
            SignInLongImageStyle bottomShareStyle = new SignInLongImageStyle(DigHelpResultActivity.this);
            // The loader covers only the asynchronous render and is hidden in its result callback.
            showLoading3();
            bottomShareStyle.render(bean.bgImgUrl, bean.firstImgUrl, new SignInLongImageStyle.OnRenderListener() {
                @Override
                public void onRenderResult(boolean isSuccessful, Bitmap bitmap) {
                    hideLoading();

                    // A failed render or a null bitmap falls back to the same bundled default
                    // image, so a share always happens once rendering finishes.
                    if (!isSuccessful || bitmap == null) {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_signin_default);
                    }

                    ShareUtils.getInstance().shareBitmap(DigHelpResultActivity.this, bitmap);
                }
            });

        } else {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_signin_default);
            ShareUtils.getInstance().shareBitmap(DigHelpResultActivity.this, bitmap);
        }
    }

    /**
     * Tracing starts before super.onCreate so that the whole creation, including setup done by the
     * base class, is measured.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(DigHelpResultActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Key presses are recorded and then handled normally by the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DigHelpResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hooks placed on either side of super record how long the restart takes.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DigHelpResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The resume hooks surround super in the same way as the restart hooks.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DigHelpResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The start is reported before super and marked as finished after it.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DigHelpResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported before the base class handles it.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DigHelpResultActivity.class.getName());
        super.onStop();
    }
}
