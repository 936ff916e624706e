package com.melrovel.fu.business.lottery.activity;

import android.content.Intent;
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
import com.melrovel.fu.business.lottery.model.LotteryAwardInfoModel;
import com.melrovel.fu.business.lottery.model.LotteryRouterResult;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 领奖信息：奖品、发起人、收货地址与实名信息，确认后领奖。实名信息在 LotteryUploadIdCardActivity 填写。
 */
@NBSInstrumented
public class LotteryAwardInfoActivity extends TitleBarActivity {

    static final String LOTTERY_AWARD_INFO_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/awardInfo.do");
    static final String LOTTERY_AWARD_CONFIRM_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/awardConfirm.do");
    static final int REQUEST_UPLOAD_ID_CARD = 101;

    /**
     * Injected from the "lotteryId" extra.
     */
    public String lotteryId;

    private LotteryAwardInfoModel model;

    private ImageView imageView;
    private TextView titleView;
    private TextView starterView;
    private TextView addressView;
    private TextView idInfoView;
    private TextView protocolView;
    private TextView confirmView;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_lottery_award_info);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.tv_title);
        starterView = findViewById(R.id.tvSubTitle);
        addressView = findViewById(R.id.tvLotteryAwardAddress);
        idInfoView = findViewById(R.id.tvLotteryAwardIdInfo);
        protocolView = findViewById(R.id.tvMore);
        confirmView = findViewById(R.id.tvBtn);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("领奖信息");
        loadAwardInfo();
    }

    @Override
    protected void setEvent() {
        idInfoView.setOnClickListener(v -> openUploadIdCard());
        protocolView.setOnClickListener(v -> {
            if (ReClickHelper.canClick() && model != null && !TextUtils.isEmpty(model.lotteryProtocolUrl)) {
                Utils.getRouterUtils().openUrl(this, model.lotteryProtocolUrl);
            }
        });
        confirmView.setOnClickListener(v -> confirmAward());
    }

    @Override
    protected void onNetRetry() {
        loadAwardInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The id card page saved new data on the server, so the info is read again.
        if (requestCode == REQUEST_UPLOAD_ID_CARD && resultCode == RESULT_OK) {
            loadAwardInfo();
        }
    }

    private void loadAwardInfo() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        Net.postWithTag(LOTTERY_AWARD_INFO_URL, params, new GsonCallback2<LotteryAwardInfoModel>(LotteryAwardInfoModel.class) {
            @Override
            public void onSuccess(LotteryAwardInfoModel result) throws Exception {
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

    private void bindModel(LotteryAwardInfoModel result) {
        GlideUtil.loadImageWithPlaceholder(this, result.image, imageView, R.drawable.icon_nopic);
        titleView.setText(TextUtils.isEmpty(result.title) ? result.productName : result.title);
        starterView.setText(result.startNickname);
        if (result.address != null) {
            addressView.setText(result.address.receiver + " " + result.address.phone + "\n" + result.address.addressName);
        } else {
            addressView.setText("");
        }
        // Without a real name the row asks for the id card; with one it shows name and number.
        idInfoView.setText(TextUtils.isEmpty(result.realName) ? "填写实名信息" : result.realName + " " + result.idNumber);
        protocolView.setVisibility(TextUtils.isEmpty(result.lotteryProtocolUrl) ? View.GONE : View.VISIBLE);
    }

    private void openUploadIdCard() {
        if (!ReClickHelper.canClick() || model == null) {
            return;
        }
        Intent intent = new Intent(this, LotteryUploadIdCardActivity.class);
        intent.putExtra("lotteryId", lotteryId);
        intent.putExtra("addressId", model.address == null ? null : model.address.addressId);
        intent.putExtra("idPositiveImage", model.idPositiveImage);
        intent.putExtra("idReverseImage", model.idReverseImage);
        intent.putExtra("realName", model.realName);
        intent.putExtra("idNumber", model.idNumber);
        intent.putExtra("idValidDate", model.idValidDate);
        startActivityForResult(intent, REQUEST_UPLOAD_ID_CARD);
    }

    /**
     * Needs an address and a real name; the server's route is opened on success.
     */
    private void confirmAward() {
        if (!ReClickHelper.canClick() || model == null) {
            return;
        }
        if (model.address == null || TextUtils.isEmpty(model.address.addressId)) {
            showMessage("请填写收货地址");
            return;
        }
        if (TextUtils.isEmpty(model.realName)) {
            openUploadIdCard();
            return;
        }
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        params.put("addressId", model.address.addressId);
        Net.postWithTag(LOTTERY_AWARD_CONFIRM_URL, params, new GsonCallback2<LotteryRouterResult>(LotteryRouterResult.class) {
            @Override
            public void onSuccess(LotteryRouterResult result) throws Exception {
                hideLoading();
                if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                    Utils.getRouterUtils().openUrl(LotteryAwardInfoActivity.this, result.routerUrl);
                }
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LotteryAwardInfoActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryAwardInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryAwardInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryAwardInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryAwardInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryAwardInfoActivity.class.getName());
        super.onStop();
    }
}
