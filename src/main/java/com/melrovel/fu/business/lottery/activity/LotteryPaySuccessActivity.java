package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryPaySuccessModel;
import com.melrovel.fu.business.lottery.view.LotteryPaySuccessCountdownView;
import com.melrovel.fu.business.lottery.view.LotteryProgressBar;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 抽奖订单支付成功页：标题、人数进度、倒计时，按钮分享给好友助力。
 */
@NBSInstrumented
public class LotteryPaySuccessActivity extends TitleBarActivity {

    /**
     * 抽奖订单支付结果
     */
    static final String LOTTERY_PAY_SUCCESS_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/paySuccess.do");

    /**
     * Injected from the "orderIDs" extra and sent as is.
     */
    public String orderIDs;

    private LotteryPaySuccessModel model;

    private TextView titleView;
    private TextView subTitleView;
    private TextView popularityTipsView;
    private LotteryProgressBar progressBar;
    private LotteryPaySuccessCountdownView countdownView;
    private TextView actionButton;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_lottery_pay_success);
        titleView = findViewById(R.id.tvTitle);
        subTitleView = findViewById(R.id.tvSubTitle);
        popularityTipsView = findViewById(R.id.tvLotteryPopularityTips);
        progressBar = findViewById(R.id.progressBarLotteryPaySuccess);
        countdownView = findViewById(R.id.countDownLotteryPaySuccess);
        actionButton = findViewById(R.id.tvBtn);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("支付成功");
        loadPayResult();
    }

    @Override
    protected void setEvent() {
        actionButton.setOnClickListener(new ActionClickListener(this));
        // When the countdown ends the result is loaded again to pick up the new state.
        countdownView.setCountDownFinishListener(this::loadPayResult);
    }

    @Override
    protected void onNetRetry() {
        loadPayResult();
    }

    private void loadPayResult() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("orderIds", orderIDs);
        Net.postWithTag(LOTTERY_PAY_SUCCESS_URL, params, new GsonCallback2<LotteryPaySuccessModel>(LotteryPaySuccessModel.class) {
            @Override
            public void onSuccess(LotteryPaySuccessModel result) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (result != null) {
                    model = result;
                    bindModel(result);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (model == null) {
                    showNetErrorView();
                }
                showError(error);
            }
        }, getTag());
    }

    private void bindModel(LotteryPaySuccessModel result) {
        setTextOrHide(titleView, result.title);
        setTextOrHide(subTitleView, result.subTitle);
        setTextOrHide(popularityTipsView, result.popularityTips);
        progressBar.setProgress(result.progress);
        setTextOrHide(actionButton, result.button);
        if (TextUtils.isEmpty(result.leftTime)) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setTime(result.leftTime);
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Opens the share list of the result; without share data nothing happens.
     */
    final void onActionClick(View view) {
        if (!ReClickHelper.canClick() || model == null || model.shareInfoList == null || model.shareInfoList.isEmpty()) {
            return;
        }
        Utils.getShareUtils().showShareListDialog(this, model.shareInfoList, null, true);
    }

    /**
     * Routes a click to the pay-success action handler and holds the activity while the view keeps
     * this listener.
     */
    @NBSInstrumented
    static final class ActionClickListener implements View.OnClickListener {
        private final LotteryPaySuccessActivity activity;

        ActionClickListener(LotteryPaySuccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onActionClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LotteryPaySuccessActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryPaySuccessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryPaySuccessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryPaySuccessActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryPaySuccessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryPaySuccessActivity.class.getName());
        super.onStop();
    }
}
