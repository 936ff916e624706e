package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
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
import com.melrovel.fu.business.lottery.model.LotteryUploadIdCardModel;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 领奖实名信息：姓名、身份证号、有效期与证件照，提交后返回领奖信息页。
 */
@NBSInstrumented
public class LotteryUploadIdCardActivity extends TitleBarActivity {

    static final String LOTTERY_UPLOAD_ID_CARD_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/uploadIdCard.do");

    /**
     * Injected from intent extras of the same names; any missing one is null.
     */
    public String lotteryId;
    public String addressId;
    public String idPositiveImage;
    public String idReverseImage;
    public String realName;
    public String idNumber;
    public String idValidDate;

    private EditText realNameEdit;
    private EditText idNumberEdit;
    private EditText idValidDateEdit;
    private ImageView positiveImage;
    private ImageView reverseImage;
    private TextView submitView;
    private boolean submitting;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_lottery_upload_id_card);
        realNameEdit = findViewById(R.id.etLotteryRealName);
        idNumberEdit = findViewById(R.id.etLotteryIdNumber);
        idValidDateEdit = findViewById(R.id.etLotteryIdValidDate);
        positiveImage = findViewById(R.id.imageLotteryIdPositive);
        reverseImage = findViewById(R.id.imageLotteryIdReverse);
        submitView = findViewById(R.id.tvBtn);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("实名信息");
        realNameEdit.setText(realName);
        idNumberEdit.setText(idNumber);
        idValidDateEdit.setText(idValidDate);
        GlideUtil.loadImageWithPlaceholder(this, idPositiveImage, positiveImage, R.drawable.icon_nopic);
        GlideUtil.loadImageWithPlaceholder(this, idReverseImage, reverseImage, R.drawable.icon_nopic);
    }

    @Override
    protected void setEvent() {
        submitView.setOnClickListener(v -> submit());
    }

    /**
     * Name, number and valid date are required. On success the page returns RESULT_OK so the award
     * page reloads.
     */
    private void submit() {
        if (submitting || !ReClickHelper.canClick()) {
            return;
        }
        String name = realNameEdit.getText().toString().trim();
        String number = idNumberEdit.getText().toString().trim();
        String validDate = idValidDateEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || TextUtils.isEmpty(validDate)) {
            showMessage("请完整填写实名信息");
            return;
        }
        submitting = true;
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryId", lotteryId);
        params.put("addressId", addressId);
        params.put("realName", name);
        params.put("idNumber", number);
        params.put("idValidDate", validDate);
        params.put("idPositiveImage", idPositiveImage);
        params.put("idReverseImage", idReverseImage);
        Net.postWithTag(LOTTERY_UPLOAD_ID_CARD_URL, params, new GsonCallback2<LotteryUploadIdCardModel>(LotteryUploadIdCardModel.class) {
            @Override
            public void onSuccess(LotteryUploadIdCardModel result) throws Exception {
                submitting = false;
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                submitting = false;
                hideLoading();
                showError(error);
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(LotteryUploadIdCardActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryUploadIdCardActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryUploadIdCardActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryUploadIdCardActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryUploadIdCardActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryUploadIdCardActivity.class.getName());
        super.onStop();
    }
}
