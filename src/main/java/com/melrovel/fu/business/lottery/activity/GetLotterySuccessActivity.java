package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.GetLotterySuccessResult;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 发起抽奖成功页：展示奖品，可查看抽奖记录或分享给好友。
 */
@NBSInstrumented
public class GetLotterySuccessActivity extends TitleBarActivity {

    static final String GET_LOTTERY_SUCCESS_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/getSuccess.do");

    /**
     * Injected from the "lotteryId" extra.
     */
    public String lotteryId;

    private GetLotterySuccessResult result;

    private ImageView imageView;
    private TextView nameView;
    private TextView manufacturerView;
    private TextView recordView;
    private TextView shareView;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_get_lottery_success);
        imageView = findViewById(R.id.image);
        nameView = findViewById(R.id.tv_title);
        manufacturerView = findViewById(R.id.tv_manufacturer);
        recordView = findViewById(R.id.tvMore);
        shareView = findViewById(R.id.tvBtn);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("发起成功");
        loadResult();
    }

    @Override
    protected void setEvent() {
        recordView.setOnClickListener(v -> {
            if (ReClickHelper.canClick() && result != null && !TextUtils.isEmpty(result.lotteryRecordRouterUrl)) {
                Utils.getRouterUtils().openUrl(this, result.lotteryRecordRouterUrl);
            }
        });
        shareView.setOnClickListener(v -> {
            if (ReClickHelper.canClick() && result != null && result.shareInfoList != null && !result.shareInfoList.isEmpty()) {
                Utils.getShareUtils().showShareListDialog(this, result.shareInfoList, null, true);
            }
        });
    }

    @Override
    protected void onNetRetry() {
        loadResult();
    }

    private void loadResult() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        Net.postWithTag(GET_LOTTERY_SUCCESS_URL, params, new GsonCallback2<GetLotterySuccessResult>(GetLotterySuccessResult.class) {
            @Override
            public void onSuccess(GetLotterySuccessResult data) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (data == null) {
                    return;
                }
                result = data;
                GlideUtil.loadImageWithPlaceholder(GetLotterySuccessActivity.this, data.image, imageView, R.drawable.icon_nopic);
                nameView.setText(data.lotteryName);
                manufacturerView.setText(data.manufacturer);
                recordView.setVisibility(TextUtils.isEmpty(data.lotteryRecordRouterUrl) ? View.GONE : View.VISIBLE);
                shareView.setVisibility(data.shareInfoList == null || data.shareInfoList.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (result == null) {
                    showNetErrorView();
                }
                showError(error);
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(GetLotterySuccessActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GetLotterySuccessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GetLotterySuccessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GetLotterySuccessActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GetLotterySuccessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GetLotterySuccessActivity.class.getName());
        super.onStop();
    }
}
