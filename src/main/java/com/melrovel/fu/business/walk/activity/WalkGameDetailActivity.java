/*
 * Shows one period of a step-count challenge: it reads a period id from the intent, loads the
 * detail for the current user, fills the header and rule list, then picks one of three lazily
 * inflated panels by the status string. Status "0" shows the level picker and join button, "2" the
 * in-progress panel with step progress and redeem or poster share, and every other status the
 * result panel, where "1" runs a once-a-second countdown. The shared actionButton and
 * actionTipView are set up again by whichever panel is shown. Each action that changes server
 * state reloads the whole screen through onNetRetry. All requests carry getTag() so onDestroy can
 * cancel them together.
 */
package com.melrovel.fu.business.walk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.business.walk.adapter.WalkGameDetailRuleAdapter;
import com.melrovel.fu.business.walk.bean.SwitchIsOpenBean;
import com.melrovel.fu.business.walk.bean.WalkGameDetailBean;
import com.melrovel.fu.business.walk.bean.WalkGameInfo;
import com.melrovel.fu.business.walk.bean.WalkGameTodayWalkBean;
import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * 挑战详情
 */
@Route(path = "/market/walk/gameDetail")
@NBSInstrumented
public class WalkGameDetailActivity extends TitleBarActivity {
    /**
     * Filled by the router injector and read again from the intent in setGlobalData; an empty
     * value closes the screen.
     */
    protected String periodId;
    //region 基础信息
    ConstraintLayout gameDetailLayout;
    private TextView titleView, subtitleView, joinNumberView, walksPoolView;
    //endregion

    //region 状态面板
    private ViewStub joinStub,
            gameStub,
            resultStub;
    View joinView, gameView, resultView;
    TextView actionButton, currentStepView;
    private TextView actionTipView, statusTipView;
    ProgressBar progressBar;
    //endregion

    //region 规则
    private WalkGameDetailRuleAdapter ruleAdapter;
    //endregion

    //region 数据
    private WalkGameDetailBean detailBean;
    /**
     * Created in setLayout and nulled in onDestroy; updateCountdown stops itself once it is null.
     */
    private Handler handler;
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending countdown
     * tick.
     */
    private Runnable countdownTask = this::updateCountdown;
    /**
     * Seconds left before the challenge starts, parsed from gameInfo.leftTime and decremented once
     * per tick.
     */
    private long countdownSeconds;
    /**
     * Index into gameInfo.challengeLevel, starting at the first level; it survives reloads so the
     * join panel re-selects the level the user last acted on.
     */
    private int selectedLevel = 0;
    //endregion

    @Override
    public String getTag() {
        // Tag attached to every request from this screen so they can be cancelled as a group.
        return WalkGameDetailActivity.class.getSimpleName() + "Tag";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the pending countdown tick and null the handler so any tick that still runs returns
        // early.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            handler = null;
        }
        // Cancels requests still in flight under this screen's tag.
        Net.cancelRequests(getTag());
    }

    /**
     * Serves both as the error-view retry and as the full reload after a join, a redeem or a
     * finished countdown.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        hideNetErrorView();
        setGlobalData();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.tv_walk_game_detail_rule).setOnClickListener(v -> Utils.getRouterUtils().openUrl(WalkGameDetailActivity.this, detailBean.ruleRouterUrl));
    }

    @Override
    protected void setGlobalData() {
        // Read from the intent again here; with no period id the screen is closed before any
        // request is made.
        periodId = getIntent().getStringExtra("periodId");
        if (TextUtils.isEmpty(periodId)) {
            finish();
            return;
        }
        // The detail request is made only after WalkUtil.getTodayWalk hands back the user id.
        WalkUtil.getTodayWalk(this, userId -> {
            showLoading3();
            NetApi.requestWalkGameDetail(new GsonCallback2<WalkGameDetailBean>(WalkGameDetailBean.class) {
                @Override
                public void onSuccess(WalkGameDetailBean result) throws Exception {
                    hideLoading();
                    // Hide every inflated panel first so that, when the status has changed after a
                    // reload, only the panel chosen by bindData stays visible.
                    if (joinView != null) {
                        joinView.setVisibility(View.GONE);
                    }
                    if (gameView != null) {
                        gameView.setVisibility(View.GONE);
                    }
                    if (resultView != null) {
                        resultView.setVisibility(View.GONE);
                    }
                    // A null result leaves the detail layout as it was and shows no panel.
                    if (result != null) {
                        gameDetailLayout.setVisibility(View.VISIBLE);
                        bindData(result);
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // Retrying from the error view calls onNetRetry, which runs this method again.
                    showNetErrorView();
                }
            }, String.valueOf(userId), periodId, getTag());
        });
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_walk_game_detail);
        setupTitleBar();
        gameDetailLayout = findViewById(R.id.layout_walk_game_detail);
        titleView = findViewById(R.id.tv_walk_game_detail_title);
        subtitleView = findViewById(R.id.tv_walk_game_detail_subtitle);
        joinNumberView = findViewById(R.id.tv_walk_game_detail_join_number);
        walksPoolView = findViewById(R.id.tv_walk_game_detail_walks_pool);
        // The stubs are inflated on first use by the show*Panel methods, so a status that never
        // occurs costs no layout inflation.
        joinStub = findViewById(R.id.stub_walk_game_detail_join);
        gameStub = findViewById(R.id.stub_walk_game_detail_game);
        resultStub = findViewById(R.id.stub_walk_game_detail_result);
        //region 按钮
        actionButton = findViewById(R.id.tv_walk_game_detail_btn);
        actionTipView = findViewById(R.id.tv_walk_game_detail_btn_tip);
        //endregion
        //region 规则
        BYNoScrollListView ruleListView = findViewById(R.id.lv_walk_game_detail_rule);
        ruleListView.setAdapter(ruleAdapter = new WalkGameDetailRuleAdapter(this));
        //endregion
        handler = new Handler();
    }

    private void setupTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitle("挑战卡路里");
        titleBar.setBackgroundColor(0xFFFFFFFF);
        titleBar.setTitleColor(0xFF4A4A4A);
        titleBar.setOnBackListener(v -> finish());
        // 无下划线
        titleBar.setDividerShow(false);
    }

    /**
     * Keeps the bean for later click handlers, fills the header, lets dispatchStatus pick a panel,
     * then binds the rules.
     */
    private void bindData(WalkGameDetailBean result) {
        this.detailBean = result;
        titleView.setText(result.title);
        subtitleView.setText(result.subTitle);
        // Without gameInfo the counters keep their previous text and dispatchStatus shows no
        // panel.
        if (result.gameInfo != null) {
            joinNumberView.setText(String.format("报名人数: %1$s", result.gameInfo.joinNumber));
            walksPoolView.setText(result.gameInfo.walksPool);
        }
        dispatchStatus(result.status);
        ruleAdapter.setEntries(result.ruleList);
    }

    /**
     * Once the switch request succeeds it reports a step sync, logs the share event and opens the
     * share dialog with detailBean.shareList; a failure shows the error instead.
     */
    private void shareChallenge() {
        showLoading3();
        NetApi.requestSwitchIsOpen(new GsonCallback2<SwitchIsOpenBean>(SwitchIsOpenBean.class) {
            @Override
            public void onSuccess(SwitchIsOpenBean result) throws Exception {
                hideLoading();
                NetApi.reportWalkSync();
                Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_walk_challenge_share", null, WalkGameDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) WalkGameDetailActivity.this : null);
                Utils.getShareUtils().showShareDialogWithList(WalkGameDetailActivity.this, detailBean.shareList, true);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getTag());
    }

    /**
     * Same gate as shareChallenge, but on success it logs the poster event and passes
     * detailBean.sharePicture to WalkUtil.shareWalkGame, with no step-sync report.
     */
    private void sharePoster() {
        showLoading3();
        NetApi.requestSwitchIsOpen(new GsonCallback2<SwitchIsOpenBean>(SwitchIsOpenBean.class) {
            @Override
            public void onSuccess(SwitchIsOpenBean result) throws Exception {
                hideLoading();
                Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_walk_poster_share", null, WalkGameDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) WalkGameDetailActivity.this : null);
                WalkUtil.shareWalkGame(ct, loadingBar, detailBean.sharePicture, WalkGameDetailActivity.this.getTag());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getTag());
    }

    /**
     * ViewStub.inflate works only once, so later calls just make the cached view visible again.
     */
    private void showJoinPanel() {
        if (joinView == null) {
            joinView = joinStub.inflate();
        } else {
            joinView.setVisibility(View.VISIBLE);
        }
        List<WalkGameInfo.ChallengeLevel> levels = detailBean.gameInfo.challengeLevel;
        // With no levels the panel is shown but the button and tip keep whatever state they
        // already had.
        if (levels == null
                || levels.size() == 0) {
            return;
        }
        RadioButton button1 = WalkGameDetailActivity.this.findViewById(R.id.rbtn_walk_game_level1);
        RadioButton button2 = WalkGameDetailActivity.this.findViewById(R.id.rbtn_walk_game_level2);
        RadioButton button3 = WalkGameDetailActivity.this.findViewById(R.id.rbtn_walk_game_level3);
        // Up to three levels are shown, one per radio button; buttons past the list size become
        // INVISIBLE so the row keeps its layout. A list of 2 levels shows button1 and button2 and
        // hides button3.
        if (detailBean.gameInfo.challengeLevel.size() >= 1) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(detailBean.gameInfo.challengeLevel.get(0).challengeText);
            button1.setOnClickListener(v -> {
                selectLevel(0);
            });
        } else {
            button1.setVisibility(View.INVISIBLE);
        }

        if (detailBean.gameInfo.challengeLevel.size() >= 2) {
            button2.setVisibility(View.VISIBLE);
            button2.setText(detailBean.gameInfo.challengeLevel.get(1).challengeText);
            button2.setOnClickListener(v -> {
                selectLevel(1);
            });
        } else {
            button2.setVisibility(View.INVISIBLE);
        }

        if (detailBean.gameInfo.challengeLevel.size() >= 3) {
            button3.setVisibility(View.VISIBLE);
            button3.setText(detailBean.gameInfo.challengeLevel.get(2).challengeText);
            button3.setOnClickListener(v -> {
                selectLevel(2);
            });
        } else {
            button3.setVisibility(View.INVISIBLE);
        }
        // Reapplies the remembered level to the button and tip, then checks its radio button so
        // the selection matches.
        selectLevel(selectedLevel);
        switch (selectedLevel) {
            case 0: {
                button1.setChecked(true);
            } break;
            case 1: {
                button2.setChecked(true);
            } break;
            case 2: {
                button3.setChecked(true);
            } break;
        }
    }

    /**
     * The parameter shadows the field; the field is written only when the action button is
     * clicked.
     */
    private void selectLevel(int selectedLevel) {
        boolean isCanJoin;
        // Compares the user's total steps with the level's required steps; a non-numeric value or
        // a missing level makes the method return and leave the button unchanged. Example:
        // totalWalks "5000" and needWalks "8000" give isCanJoin false.
        try {
            int userWalks = Integer.parseInt(detailBean.totalWalks);
            int walkLimit = Integer.parseInt(detailBean.gameInfo.challengeLevel.get(selectedLevel).needWalks);
            isCanJoin = userWalks >= walkLimit;
        } catch (Exception ignore) {
            return;
        }
        // The button stays enabled either way; with too few steps it becomes an
        // invite-to-earn-steps action that runs shareChallenge.
        if (!isCanJoin) {
            actionButton.setText("总步数不足，邀请好友赚步数");
            actionButton.setEnabled(true);
        } else {
            actionButton.setText("立即报名");
            actionButton.setEnabled(true);
        }
        actionButton.setOnClickListener(v -> {
            // Remember the level so the reload after joining selects it again.
            WalkGameDetailActivity.this.selectedLevel = selectedLevel;
            if (isCanJoin) {
                showLoading3();
                NetApi.joinChallenge(new GsonCallback2<Object>(Object.class) {
                    @Override
                    public void onFail(BYError error) throws Exception {
                        // A failed join also reloads, so the panel shows the server's current
                        // state.
                        showError(error);
                        onNetRetry();
                    }

                    @Override
                    public void onSuccess(Object result) throws Exception {
                        hideLoading();
                        // Tells the home screen to refresh before this screen reloads itself.
                        WalkHomeActivity.postRefreshEvent();
                        onNetRetry();
                    }
                }, detailBean.currentPeriodId, detailBean.gameInfo.challengeLevel.get(selectedLevel).challengeId, getTag());
            } else {
                shareChallenge();
            }
        });
        actionTipView.setVisibility(View.VISIBLE);
        actionTipView.setTextSize(13);
        actionTipView.setTextColor(0xFFD8D8D8);
        // The tip shows the step cost of the selected level.
        actionTipView.setText(String.format("需缴纳 %1$s步", detailBean.gameInfo.challengeLevel.get(selectedLevel).needWalks));
    }

    private void showGamePanel() {
        if (gameView == null) {
            gameView = gameStub.inflate();
        } else {
            gameView.setVisibility(View.VISIBLE);
        }
        // These views live inside the stub's layout, so they are looked up only after inflation;
        // currentStepView and progressBar are kept in fields for the refresh callback.
        TextView timeView = findViewById(R.id.tv_walk_game_detail_time);
        currentStepView = findViewById(R.id.tv_walk_game_detail_current_step);
        progressBar = findViewById(R.id.progress_walk_game_detail_game);
        TextView maxStepView = findViewById(R.id.tv_walk_game_detail_max_step);

        timeView.setText(detailBean.gameInfo.ongoingTimeTip);
        currentStepView.setText(detailBean.gameInfo.todayWalks);
        maxStepView.setText(detailBean.gameInfo.challengeNumber);
        // The progress bar max is challengeNumber and its progress is todayWalks, e.g. "12000" and
        // "4500" show 4500 of 12000; if either is not an integer the bar resets to 0 of 1 and the
        // max label to "0".
        try {
            int maxStep = Integer.parseInt(detailBean.gameInfo.challengeNumber);
            progressBar.setMax(maxStep);
            int currentStep = Integer.parseInt(detailBean.gameInfo.todayWalks);
            progressBar.setProgress(currentStep);
        } catch (NumberFormatException e) {
            progressBar.setMax(1);
            progressBar.setProgress(0);
            maxStepView.setText("0");
        }
        actionButton.setText(detailBean.gameInfo.btnText);
        // submitted "1" keeps the button enabled for poster sharing and shows the tip; "0" hides
        // the tip and enables the button only when btnClickable is "1". Any other value leaves
        // both as they were.
        if ("1".equals(detailBean.submitted)) {
            actionButton.setEnabled(true);
            actionTipView.setTextSize(12);
            actionTipView.setTextColor(0xFF999999);
            actionTipView.setText(detailBean.gameInfo.btnTip);
            actionTipView.setVisibility(View.VISIBLE);
        } else if ("0".equals(detailBean.submitted)) {
            actionTipView.setVisibility(View.INVISIBLE);
            actionButton.setEnabled("1".equals(detailBean.gameInfo.btnClickable));
        }

        // Refresh fetches only today's steps and updates the count, the progress and the button's
        // enabled state without reloading the whole detail.
        findViewById(R.id.tv_walk_game_detail_refresh).setOnClickListener(v -> {
            WalkUtil.getTodayWalk(WalkGameDetailActivity.this, userId -> {
                showLoading3();
                NetApi.requestWalkGameTodayWalk(new GsonCallback2<WalkGameTodayWalkBean>(WalkGameTodayWalkBean.class) {
                    @Override
                    public void onSuccess(WalkGameTodayWalkBean result) throws Exception {
                        hideLoading();
                        if (currentStepView == null
                            || progressBar == null) {
                            return;
                        }
                        currentStepView.setText(result.todayWalks);
                        try {
                            progressBar.setProgress(Integer.parseInt(result.todayWalks));
                        } catch (NumberFormatException e) {
                            progressBar.setProgress(0);
                        }
                        actionButton.setEnabled("1".equals(result.btnClickable));
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        showError(error);
                    }
                }, String.valueOf(userId), getTag());
            });
        });

        // 下一期
        findViewById(R.id.tv_walk_game_detail_next).setOnClickListener(v -> {
            openNextPeriod();
        });

        // The click follows submitted at click time: "0" redeems the score by scoreId and reloads,
        // "1" shares the poster.
        actionButton.setOnClickListener(v -> {
            if ("0".equals(detailBean.submitted)) {
                showLoading3();
                NetApi.redeemScore(new GsonCallback2<Object>(Object.class) {
                    @Override
                    public void onFail(BYError error) throws Exception {
                        showError(error);
                        // Only this error code triggers a reload; other failures just show the
                        // error.
                        if (error.getCode() == 500311) {
                            onNetRetry();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) throws Exception {
                        hideLoading();
                        onNetRetry();
                    }
                }, detailBean.gameInfo.scoreId, getTag());
            } else if ("1".equals(detailBean.submitted)) {
                sharePoster();
            }
        });
    }

    /**
     * Covers every status except "0" and "2"; the success image is hidden first and shown again
     * only for status "3".
     */
    private void showResultPanel() {
        if (resultView == null) {
            resultView = resultStub.inflate();
        } else {
            resultView.setVisibility(View.VISIBLE);
        }
        ImageView successView = findViewById(R.id.iv_walk_game_detail_success);
        TextView levelView = findViewById(R.id.tv_walk_game_detail_level);
        // Looked up inside resultView because the game panel uses the same id, and an
        // activity-wide lookup could return that copy.
        TextView nextView = resultView.findViewById(R.id.tv_walk_game_detail_next);
        TextView statusView = findViewById(R.id.tv_walk_game_detail_status);
        statusTipView = findViewById(R.id.tv_walk_game_detail_status_tip);

        levelView.setText(detailBean.gameInfo.levelText);
        statusView.setText(detailBean.gameInfo.challengeStatusText);
        successView.setVisibility(View.GONE);

        // Status "1": the challenge has not started, so the next-period link is hidden and the
        // countdown fills the status tip.
        if ("1".equals(detailBean.status)) {
            // 倒计时
            nextView.setVisibility(View.GONE);
            countdownSeconds = Long.parseLong(detailBean.gameInfo.leftTime);
            actionButton.setText(detailBean.gameInfo.btnText);
            actionTipView.setVisibility(View.INVISIBLE);
            if (handler != null) {
                // Remove any earlier tick before posting so repeated reloads never run two
                // countdowns at once.
                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
            }
        } else {
            nextView.setVisibility(View.VISIBLE);
            nextView.setOnClickListener(v -> {
                openNextPeriod();
            });
            statusTipView.setText(detailBean.gameInfo.challengeStatusTip);
            actionButton.setText(detailBean.gameInfo.btnText);
            actionTipView.setVisibility(View.VISIBLE);
            actionTipView.setTextSize(12);
            actionTipView.setTextColor(0xFF999999);
            actionTipView.setText(detailBean.gameInfo.btnTip);
            // Status "3" highlights both status texts and shows the success image.
            if ("3".equals(detailBean.status)) {
                statusView.setTextColor(0xFFFED63F);
                statusTipView.setTextColor(0xFFFED63F);
                successView.setVisibility(View.VISIBLE);
            }
        }

        // Status "1" shares the challenge, "3" shares the poster and "4" opens the next period;
        // any other status does nothing on click.
        actionButton.setOnClickListener(v -> {
            switch (detailBean.status) {
                case "1": {
                    shareChallenge();
                } break;
                case "3": {
                    sharePoster();
                } break;
                case "4": {
                    openNextPeriod();
                } break;
            }
        });
    }

    private void dispatchStatus(String status) {
        // Without gameInfo no panel is shown, which also keeps the panels from reading a missing
        // gameInfo.
        if (detailBean.gameInfo == null) {
            return;
        }
        // Only "0" and "2" are matched; every other status, including "1", "3" and "4", goes to
        // the result panel.
        switch (status) {
            case "0": {
                showJoinPanel();
            }
            break;
            case "2": {
                showGamePanel();
            }
            break;
            default: showResultPanel();
        }
    }

    private void openNextPeriod() {
        // Uses the next-period router URL from the loaded detail.
        Utils.getRouterUtils().openUrl(WalkGameDetailActivity.this, detailBean.nextPeriodRouterUrl);
    }

    /**
     * Each tick shows the remaining time, decrements it and posts itself again one second later;
     * at zero it reloads the detail.
     */
    private void updateCountdown() {
        if (handler == null || statusTipView == null) {
            return;
        }
        // Over one day it shows whole days rounded up, e.g. 90000 s gives ceil(1.04) = 2 days;
        // otherwise hh:mm:ss, e.g. 3725 s gives 01:02:05.
        if (countdownSeconds > 24 * 3600) {
            statusTipView.setText("距离比赛开始还有" + ((int) Math.ceil(countdownSeconds / 86400.0)) + "天");
        } else {
            statusTipView.setText(String.format("距离比赛开始还有 %1$02d:%2$02d:%3$02d", (countdownSeconds / 3600), (countdownSeconds % 3600 / 60), (countdownSeconds % 60)));
        }
        // Decrement after showing: with 1 second left it shows 00:00:01, drops to 0 and reloads
        // instead of posting again.
        countdownSeconds -= 1;
        if (countdownSeconds > 0) {
            handler.postDelayed(countdownTask, 1000);
        } else {
            onNetRetry();
        }
    }

    /**
     * Opens this screen through the router util with the given period id.
     */
    public static void start(Context context, String periodId) {
        Utils.getRouterUtils().openGameDetail(context, periodId);
    }

    /**
     * Each lifecycle override wraps super with tracing calls, a begin or start marker before it
     * and an end marker after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WalkGameDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,WalkGameDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WalkGameDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WalkGameDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WalkGameDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WalkGameDetailActivity.class.getName());
        super.onStop();
    }
}
