/*
 * Lets a logged-in user dig on behalf of the user identified by friendId. setLayout builds the
 * views and the animation helper, and setGlobalData loads the help info. bindHelpInfo then either
 * leaves for the result page when the help is already done, or fills in names and avatar and
 * starts the idle hint animation. A tap on the dig area runs performDig, which loops the dig
 * animation while the help request is in flight, then plays the fall animation and opens the
 * returned result URL 500 ms later. Navigation waits until the activity is resumed, through
 * pendingAction, and the nested DigAniHelper keeps its idle, dig and fall animations from
 * overlapping.
 */
package com.melrovel.fu.business.signin.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.signin.dialog.DigRuleDialog;
import com.melrovel.fu.business.signin.model.DigHelpBean;
import com.melrovel.fu.business.signin.model.DigHelpInfoBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/helpSignIn/execute")
@NBSInstrumented
public class DigHelpActivity extends TitleBarActivity {

    /**
     * Created lazily on the first rule tap with that tap's content; later taps reuse the same
     * dialog, so content from later info loads is not applied.
     */
    private DigRuleDialog ruleDialog;

    private ImageView starterAvatar;
    private TextView starterNickName;
    private TextView helperNickName;
    private TextView helperTip;

    private View ruleView;
    private View digView;

    private ImageView shovelView;
    private ImageView tabHandView;
    private ImageView soilDustView;
    private ImageView moundView;
    private ImageView centerMoundView;

    private DigAniHelper aniHelper;

    /**
     * Set by bindHelpInfo; until then the rule tap does nothing.
     */
    private DigHelpInfoBean helpInfo;

    /**
     * True between onResume and onPause. openResultPage checks it so navigation and finish only
     * run while the activity is resumed.
     */
    private boolean resumed;

    /**
     * Holds at most one deferred navigation. A later deferral replaces an earlier one, and
     * onResume runs it and then clears it.
     */
    private Runnable pendingAction;

    /**
     * When paused, captures the URL in a lambda that calls back into this method, so on resume it
     * takes the resumed branch, opens the URL and finishes.
     */
    private void openResultPage(@NonNull String url) {
        if (!resumed) {
            pendingAction = () -> openResultPage(url);
        } else {
            Utils.getRouterUtils().openUrl(this, url);
            // Finishing right after opening the result means the user does not come back to this
            // dig page.
            finish();
        }
    }

    /**
     * Returns early if the dialog is already visible, so repeated taps don't call show twice.
     */
    private void showRuleDialog(String content) {
        if (ruleDialog == null) {
            ruleDialog = new DigRuleDialog(this, content);
        }

        if (ruleDialog.isShowing()) {
            return;
        }
        ruleDialog.show();
    }

    /**
     * Shows the loader and clears any earlier error view before requesting. A null result only
     * hides the loader and leaves the page unbound. A failure shows the error view, whose retry
     * comes back here through onNetRetry.
     */
    private void loadHelpInfo() {
        showLoading3();
        hideNetErrorView();

        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);

        Net.postWithTag(API.DIG_HELP_INFO, params, new GsonCallback2<DigHelpInfoBean>(DigHelpInfoBean.class) {

            @Override
            public void onSuccess(DigHelpInfoBean result) throws Exception {
                hideLoading();
                if (result == null) {
                    return;
                }

                bindHelpInfo(result);

            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                showError(error);

            }
        }, getNetTag());

    }

    /**
     * Login is checked first with request code 1, so onActivityResult can resume the dig after a
     * successful login. A tap while the dig set is started, including its 200 ms start delay, is
     * ignored. Since only a response replaces the dig animation, a second request can't be sent
     * while one is in flight.
     */
    private void performDig() {

        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult(this, 1);
            return;
        }

        // 当正在挖宝，不做任何处理
        if (aniHelper.isDigRunning()) {
            return;
        }

        aniHelper.playDig();

        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);

        Net.postWithTag(API.DIG_HELP, params, new GsonCallback2<DigHelpBean>(DigHelpBean.class) {

            @Override
            public void onSuccess(DigHelpBean bean) throws Exception {
                // A missing bean or an empty result router counts as no result: the page goes back
                // to idle with no message.
                if (bean == null || TextUtils.isEmpty(bean.digResultRouter)) {
                    aniHelper.playIdle();
                    return;
                }

                String url = bean.digResultRouter;
                aniHelper.playFall();
                // The 500 ms delay outlasts the 400 ms fall animation, so the fall finishes before
                // navigating.
                digView.postDelayed(() -> {

                    // 跳转页面
                    openResultPage(url);
                }, 500);

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure returns to idle and shows the error, leaving the page ready for
                // another tap.
                aniHelper.playIdle();
                showError(error);
            }
        }, getNetTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from performDig is handled; a user who is still logged out stays on
        // the page with no dig.
        if (requestCode == 1) {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                performDig();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
        // Ends and cancels every animator set, so the infinitely repeating idle and dig loops stop
        // with the activity.
        aniHelper.cancelAll();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadHelpInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    //打开其他页面，回来自动关闭当前页
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DigHelpActivity.class.getName());
        super.onResume();
        resumed = true;
        // Runs before clearing, so the deferred openResultPage sees resumed as true and navigates
        // instead of deferring again.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        ruleView.setOnClickListener(view -> {
            if (helpInfo == null) {
                return;
            }
            showRuleDialog(helpInfo.ruleContent);
        });
        digView.setOnClickListener(view -> performDig());
    }

    @Override
    protected void setGlobalData() {
        loadHelpInfo();
    }

    @Override
    protected void setLayout() {
        ARouter.getInstance().inject(this);
        inflateContent(R.layout.activity_dig_help_execute);
        getTitleBar().setTitle("每日挖宝");
        starterAvatar = (ImageView) findViewById(R.id.starterAvatar);
        starterNickName = (TextView) findViewById(R.id.starterNickName);
        helperNickName = (TextView) findViewById(R.id.helperNickName);
        helperTip = (TextView) findViewById(R.id.helperTip);
        ruleView = findViewById(R.id.view_rule);
        digView = findViewById(R.id.view_dig);
        shovelView = (ImageView) findViewById(R.id.iv_dig_shovel);
        tabHandView = (ImageView) findViewById(R.id.iv_dig_tab_hand);
        soilDustView = (ImageView) findViewById(R.id.iv_dig_soil_dust);
        moundView = (ImageView) findViewById(R.id.iv_dig_mound);
        centerMoundView = (ImageView) findViewById(R.id.iv_dig_center_mound);

        aniHelper = new DigAniHelper(this, tabHandView, shovelView, soilDustView, moundView, centerMoundView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is 47% of the screen width with integer division first: a 1080 px wide
        // screen gives 1080 / 100 = 10, times 47 = 470 px rather than 507.6. The bottom margin is
        // 10 dp, and the shovel sits above the bottom background view.
        params.setMargins((BYScreenHelper.getScreenWidth(getContext()) / 100) * 47, 0, 0, BYSystemHelper.dp2px(getContext(), 10));
        params.addRule(RelativeLayout.ABOVE, R.id.view_dig_bottom_bg);
        shovelView.setLayoutParams(params);

    }

    private void bindHelpInfo(DigHelpInfoBean bean) {
        if (bean == null) {
            return;
        }

        this.helpInfo = bean;
        // When isHelp is "1", the dig view is never shown: the result router is opened if one is
        // given, and the page finishes either way.
        if ("1".equals(helpInfo.isHelp)) {
            if(!TextUtils.isEmpty(helpInfo.digResultRouter)){
                Utils.getRouterUtils().openUrl(this, helpInfo.digResultRouter);
            }
            finish();
            return;
        }
        // The dig area is made visible only on this path, after info has loaded.
        digView.setVisibility(View.VISIBLE);

        GlideUtil.loadImageWithPlaceholder(this, helpInfo.starterAvatarUrl, starterAvatar, R.mipmap.icon_personal_center_avatar_default);
        starterNickName.setText(helpInfo.starterNickName);
        helperNickName.setText(helpInfo.helperNickName);
        helperTip.setText(helpInfo.helperTips);
        aniHelper.playIdle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DigHelpActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DigHelpActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DigHelpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DigHelpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DigHelpActivity.class.getName());
        super.onStop();
    }

    /**
     * Sent as the friendId parameter of both the info request and the dig request, read at the
     * moment each request is built.
     */
    String friendId;

    /**
     * Owns three animator sets, each created once and then reused. Every play method returns if
     * its own set is already active and otherwise calls cancelAll first, so idle, dig and fall do
     * not run together.
     */
    private static class DigAniHelper {

        private AnimatorSet idleAnimSet;
        private AnimatorSet digAnimSet;
        private AnimatorSet fallAnimSet;
        private Context context;
        private View tabHand;
        private View shovel;
        private View soilDust;
        private View mound;
        private View centerMound;

        public DigAniHelper(Context context, @NonNull View tabHand, @NonNull View shovel, @NonNull View soilDust, @NonNull View mound, @NonNull View centerMound) {
            this.context = context;
            this.tabHand = tabHand;
            this.shovel = shovel;
            this.soilDust = soilDust;
            this.mound = mound;
            this.centerMound = centerMound;
        }

        /**
         * end() moves the animators to their final values before cancel() stops them, so views are
         * left at the set's end positions rather than mid-motion.
         */
        private void cancelIdle() {
            if (idleAnimSet != null) {
                idleAnimSet.end();
                idleAnimSet.cancel();
            }
        }

        private void cancelDig() {
            if (digAnimSet != null) {
                digAnimSet.end();
                digAnimSet.cancel();
            }
        }

        private void cancelFall() {
            if (fallAnimSet != null) {
                fallAnimSet.end();
                fallAnimSet.cancel();
            }
        }

        public void cancelAll() {
            cancelFall();
            cancelIdle();
            cancelDig();
        }

        public boolean isIdleRunning() {
            return idleAnimSet != null && idleAnimSet.isRunning();
        }

        /**
         * Uses isStarted rather than isRunning, so it is also true during the 200 ms start delay,
         * unlike the idle and fall checks.
         */
        public boolean isDigRunning() {
            return digAnimSet != null && digAnimSet.isStarted();
        }

        public boolean isFallRunning() {
            return fallAnimSet != null && fallAnimSet.isRunning();
        }

        /**
         * Loops the tap-hand hint. The hand fades out and back while moving 35 dp right and 60 dp
         * down and back, and the shovel rises 60 dp and returns. Each cycle takes 2000 ms after a
         * 200 ms delay, with the soil dust hidden.
         */
        public void playIdle() {
            if (isIdleRunning()) {
                return;
            }

            cancelAll();
            soilDust.setVisibility(View.GONE);
            tabHand.setVisibility(View.VISIBLE);
            shovel.setVisibility(View.VISIBLE);

            if (idleAnimSet == null) {
                idleAnimSet = new AnimatorSet();
            }

            // Each keyframe list starts and ends on the same value, so every infinite repeat loops
            // without a jump.
            ObjectAnimator tabHandAlpha = ObjectAnimator.ofFloat(tabHand, "alpha", 1, 0f, 1f);
            tabHandAlpha.setRepeatCount(ValueAnimator.INFINITE);

            int x = BYSystemHelper.dp2px(context, 35);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(tabHand, "translationX", 0, x, 0);
            translationX.setRepeatCount(ValueAnimator.INFINITE);

            int y = BYSystemHelper.dp2px(context, 60);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(tabHand, "translationY", 0, y,
                    0);
            translationY.setRepeatCount(ValueAnimator.INFINITE);


            int shovelY = BYSystemHelper.dp2px(context, 60);
            ObjectAnimator shovelAnim = ObjectAnimator.ofFloat(shovel, "translationY", 0, -shovelY, 0);
            shovelAnim.setRepeatCount(ValueAnimator.INFINITE);

            idleAnimSet.playTogether(translationX, translationY, tabHandAlpha, shovelAnim);
            // A set-level duration overrides each child's, so all four loops share one 2000 ms
            // cycle.
            idleAnimSet.setDuration(2000);
            idleAnimSet.setStartDelay(200);
            idleAnimSet.start();

        }

        /**
         * The shovel jiggles 20 dp left and back while bobbing from -2y to y/2, where y is 10 dp
         * in pixels. If that is 30 px, the path is -60, 15, -60. The soil dust pulses in and out
         * on the same 600 ms loop.
         */
        public void playDig() {
            if (isDigRunning()) {
                return;
            }
            cancelAll();

            tabHand.setVisibility(View.GONE);
            soilDust.setVisibility(View.VISIBLE);
            this.shovel.setVisibility(View.VISIBLE);

            if (digAnimSet == null) {
                digAnimSet = new AnimatorSet();
            }

            int x = BYSystemHelper.dp2px(context, 20);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(this.shovel, "translationX", 0, -x, 0);
            translationX.setRepeatCount(ValueAnimator.INFINITE);

            int y = BYSystemHelper.dp2px(context, 10);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this.shovel, "translationY", -(y * 2), y / 2, -(y * 2));
            translationY.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(soilDust, "alpha", 0f, 1f, 0f);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            digAnimSet.playTogether(translationX, translationY, alpha);
            digAnimSet.setDuration(600);
            digAnimSet.setStartDelay(200);
            digAnimSet.start();

        }

        /**
         * A one-shot 400 ms animation. The center mound slides 300 dp left and 40 dp up while
         * fading out, the shovel moves 35 dp left and 35 dp down, and the side mound fades in.
         * Nothing repeats, so isFallRunning turns false once it ends.
         */
        public void playFall() {
            if (isFallRunning()) {
                return;
            }
            cancelAll();

            soilDust.setVisibility(View.GONE);
            this.centerMound.setVisibility(View.VISIBLE);
            this.shovel.setVisibility(View.VISIBLE);


            if (fallAnimSet == null) {
                fallAnimSet = new AnimatorSet();
            }


            int x = BYSystemHelper.dp2px(context, 300);
            ObjectAnimator shovelTranslationX = ObjectAnimator.ofFloat(centerMound, "translationX", 0, -x);

            int y = BYSystemHelper.dp2px(context, 40);
            ObjectAnimator shovelTranslationY = ObjectAnimator.ofFloat(centerMound, "translationY", 0, -y);

            ObjectAnimator shovelAlpha = ObjectAnimator.ofFloat(centerMound, "alpha", 1f, 0f);

            ObjectAnimator moundAlpha = ObjectAnimator.ofFloat(mound, "alpha", 0f, 1f);
            // The side mound is made visible 100 ms in, while its alpha animation has already
            // started from 0, so it fades in rather than popping.
            mound.postDelayed(() -> mound.setVisibility(View.VISIBLE), 100);

            int ax = BYSystemHelper.dp2px(context, 35);
            ObjectAnimator shovelAnimX = ObjectAnimator.ofFloat(shovel, "translationX", 0, -ax);
            int ay = BYSystemHelper.dp2px(context, 35);
            ObjectAnimator shovelAnimY = ObjectAnimator.ofFloat(shovel, "translationY", 0, ay);
            fallAnimSet.playTogether(shovelTranslationX, shovelTranslationY, shovelAnimX, shovelAnimY, shovelAlpha, moundAlpha);
            fallAnimSet.setDuration(400);
            fallAnimSet.setStartDelay(0);
            fallAnimSet.start();
        }

    }

}
