/*
 * Runs the daily dig screen as the view side of DigExecuteContract. The DigExecutePresenter,
 * created lazily in loadData, makes the decisions, while this class plays animations, shows the
 * rule dialog and toasts, and opens routes. The flow is setGlobalData → loadData →
 * presenter.loadPage → showPageData, and a tap on the dig view goes to presenter.onDigClick.
 * Navigation depends on the resumed flag: while not resumed, openRouterUrl stores the URL in
 * pendingUrl and onResume replays it. An actual navigation finishes the activity. onDestroy clears
 * pending delayed posts, the dialog and all animations.
 */
package com.melrovel.fu.business.signin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TransparentTitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.dialog.DigRuleDialog;
import com.melrovel.fu.business.signin.model.DigExecuteBean;
import com.melrovel.fu.business.signin.model.ExecutePageDataBean;
import com.melrovel.fu.business.signin.util.DigExecuteAnimatorManager;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 每日挖宝 动画界面
 */
@Route(path = "/market/signIn/execute")
@NBSInstrumented
public class DigExecuteActivity extends TransparentTitleBarActivity implements DigExecuteContract.IView, View.OnClickListener {

    private ImageView topTitleImage;
    private ImageView handImage;
    private ImageView shovelImage;
    private ImageView soilDustImage;
    private ImageView moundImage ;
    private ImageView centerMoundImage;

    private View ruleView;
    private View digView;

    private DigRuleDialog ruleDialog;

    /**
     * True from onResume until onStop; openRouterUrl navigates immediately only while it is true.
     */
    private boolean resumed;
    //未处于前台时暂存的跳转地址
    private String pendingUrl;

    /**
     * Created on the first onRouterReady; its queued callbacks are removed in onDestroy.
     */
    private Handler handler;

    /**
     * Null until the first loadData call creates it with this activity as both context and view.
     */
    private DigExecuteContract.IPresenter presenter;

    /**
     * Builds the dialog once with the first title; later calls reuse it, so a different title is
     * not applied. A call while it is already showing does nothing.
     */
    private void showRuleDialog2(String title) {

        if (ruleDialog == null) {
            ruleDialog = new DigRuleDialog(this, title);
        }

        if (ruleDialog.isShowing()) {
            return;
        }
        ruleDialog.show();
    }

    private void initViews32() {

        titleBar.setLeftBtnImageResource(R.drawable.common_icon_back_black);
        titleBar.setTitle("每日挖宝");

        topTitleImage= (ImageView) findViewById(R.id.view_top_title);
        digView = findViewById(R.id.view_dig);
        shovelImage= (ImageView) findViewById(R.id.iv_dig_shovel);
        handImage= (ImageView) findViewById(R.id.iv_dig_tab_hand);
        soilDustImage= (ImageView) findViewById(R.id.iv_dig_soil_dust);
        moundImage= (ImageView) findViewById(R.id.iv_dig_mound) ;
        centerMoundImage= (ImageView) findViewById(R.id.iv_dig_center_mound);
        ruleView = findViewById(R.id.view_rule);

        // Left margin is screenWidth / 100 * 47 using integer division; for a 1080px screen, 1080
        // / 100 = 10, so the margin is 470px. The bottom margin is 10dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        //手动指定位置
        layoutParams.setMargins(BYScreenHelper.getScreenWidth(getContext())/100 * 47  , 0, 0, BYSystemHelper.dp2px(getContext(),10));
        //设置在此view之上
        layoutParams.addRule(RelativeLayout.ABOVE,R.id.view_dig_bottom_bg);

        // Places the shovel just above the bottom background view at that margin.
        shovelImage.setLayoutParams(layoutParams);

    }

    /**
     * Both the dig area and the rule link are handled by onClick.
     */
    @Override
    protected void setEvent() {

        digView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
    }

    private void openPendingRouter(){
        if (!TextUtils.isEmpty(pendingUrl)) {
            openRouterUrl(pendingUrl);
        }
    }

    /**
     * A throttled retry tap returns without reloading.
     */
    @Override
    protected void onNetRetry() {
        if (!ReClickHelper.canClick()) {
            return;
        }
        loadData();
    }

    private void loadData() {
        if (presenter == null) {
            presenter = new DigExecutePresenter(this, this);
        }
        showLoading3();
        presenter.loadPage();
    }

    @Override
    protected void setGlobalData() {
        loadData();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_dig_execute);
        initViews32();
    }

    /**
     * Dig taps are not throttled, while rule taps pass through ReClickHelper. The early return
     * also calls onClickEventExit, so every enter call is paired with an exit.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.view_dig:
                presenter.onDigClick();
                break;
            case R.id.view_rule:
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                presenter.onRuleClick();
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An empty URL is ignored. When not resumed, the URL waits in pendingUrl, and a newer URL
     * replaces an older one. When resumed, the route opens and this screen finishes.
     */
    @Override
    public void openRouterUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!resumed) {
            pendingUrl = url;
        } else {
            // Clearing the pending URL stops onResume from opening the same route a second time.
            pendingUrl = "";
            Utils.getRouterUtils().openUrl(this, url);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the result with these request and result codes returns, the dig is triggered again
        // through the presenter.
        if (requestCode == 13 && resultCode == 6003) {
            presenter.onDigClick();
        }

    }

    /**
     * Removing handler callbacks stops a delayed openRouterUrl from firing after destruction, and
     * dismissing the dialog keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != ruleDialog && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }

        DigExecuteAnimatorManager.stopAllAnimations();
        DigExecuteAnimatorManager.stopAllAnimations();
    }

    /**
     * resumed is set before openPendingRouter, so a queued URL opens right away and finishes the
     * screen.
     */
    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(DigExecuteActivity.class.getName());

        super.onResume();
        resumed = true;
        openPendingRouter();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * From here on, routes are queued in pendingUrl until the next onResume.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DigExecuteActivity.class.getName());
        super.onStop();
        resumed = false;
    }

    /**
     * A null page shows the net error view. Otherwise the dig area becomes visible and the top
     * image loads as a circle, with a placeholder resource.
     */
    @Override
    public void showPageData(ExecutePageDataBean dataBean) {

        hideLoading();
        if (dataBean == null) {
            showNetErrorView();
        } else {
            hideNetErrorView();
            digView.setVisibility(View.VISIBLE);
            GlideUtil.loadCircleImage(this,dataBean.topImageUrl,this.topTitleImage, R.mipmap.bg_dig_top_title);
        }
    }

    @Override
    public void showFailMessage(final DigExecuteBean bean) {

        if(bean!=null && !TextUtils.isEmpty(bean.failMessage)){
            BYMyToast.makeShortToast(this,bean.failMessage).show();
        }
    }

    @Override
    public void openRouter(DigExecuteBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.routerUrl)) {
            openRouterUrl(bean.routerUrl);
        }
    }

    /**
     * Each animation step stops the running animations first so their states never overlap.
     */
    @Override
    public void playDigStartAnimation() {
        DigExecuteAnimatorManager.stopAllAnimations();
        DigExecuteAnimatorManager.playPrimaryAnimation(handImage, shovelImage, soilDustImage);
    }

    /**
     * Swaps in the secondary animation, then tells the presenter the dig has finished.
     */
    @Override
    public void onDigAnimationEnd() {
        DigExecuteAnimatorManager.stopAllAnimations();
        DigExecuteAnimatorManager.playSecondaryAnimation(soilDustImage,shovelImage,handImage);
        presenter.onDigFinished();
    }

    /**
     * Opens the route after a 500 ms delay. It goes through openRouterUrl, so it is still deferred
     * if the screen has left the foreground by then.
     */
    @Override
    public void onRouterReady(final DigExecuteBean bean) {

        if (bean != null && !TextUtils.isEmpty(bean.routerUrl)) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> openRouterUrl(bean.routerUrl),500);
        }
    }

    @Override
    public void playMoundAnimation() {
        DigExecuteAnimatorManager.stopAllAnimations();
        DigExecuteAnimatorManager.playSlideAnimation(moundImage,shovelImage,centerMoundImage,soilDustImage);
    }

    @Override
    public void showRuleDialog(String title) {
        showRuleDialog2(title);
    }

    /**
     * Starts NBS tracing before super.onCreate runs the base setup, and marks its end afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DigExecuteActivity.class.getName()); //开启 插桩代码

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DigExecuteActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DigExecuteActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DigExecuteActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
