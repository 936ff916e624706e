package com.melrovel.fu.business.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.dialog.SelectOpenLotteryTypeDialog;
import com.melrovel.fu.business.lottery.model.CreateLotteryResultModel;
import com.melrovel.fu.business.lottery.model.CustomLotteryModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;
import java.util.Random;

/**
 * 发起抽奖：填写抽奖名称、选择开奖方式和奖品数量后创建抽奖，成功后打开服务端返回的页面。
 */
@NBSInstrumented
public class StartLotteryActivity extends TitleBarActivity {

    /**
     * 定制抽奖界面数据（开奖方式、随机名称、奖品上限）
     */
    static final String CUSTOM_LOTTERY_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/customInfo.do");
    /**
     * 创建抽奖
     */
    static final String CREATE_LOTTERY_URL = com.melrovel.constants.API.buildAppApiUrl("/lottery/create.do");

    /**
     * Injected from the "lotteryName" extra; prefills the name input.
     */
    public String lotteryName;

    private CustomLotteryModel customModel;
    private CustomLotteryModel.LotteryTypeBean selectedType;
    private boolean creating;

    private EditText nameEdit;
    private EditText numEdit;
    private TextView typeView;
    private TextView randomNameView;
    private TextView submitView;

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_start_lottery);
        nameEdit = findViewById(R.id.etLotteryName);
        numEdit = findViewById(R.id.etLotteryNum);
        typeView = findViewById(R.id.tvLotteryType);
        randomNameView = findViewById(R.id.tvLotteryRandomName);
        submitView = findViewById(R.id.tvBtn);
    }

    @Override
    protected void setGlobalData() {
        ARouter.getInstance().inject(this);
        setTitle("发起抽奖");
        if (!TextUtils.isEmpty(lotteryName)) {
            nameEdit.setText(lotteryName);
        }
        loadCustomInfo();
    }

    @Override
    protected void setEvent() {
        typeView.setOnClickListener(new FirstActionClickListener(this));
        randomNameView.setOnClickListener(new SecondActionClickListener(this));
        submitView.setOnClickListener(new ThirdActionClickListener(this));
    }

    @Override
    protected void onNetRetry() {
        loadCustomInfo();
    }

    private void loadCustomInfo() {
        showLoading3();
        Net.postWithTag(CUSTOM_LOTTERY_URL, new TextSignParams(), new GsonCallback2<CustomLotteryModel>(CustomLotteryModel.class) {
            @Override
            public void onSuccess(CustomLotteryModel result) throws Exception {
                hideLoading();
                hideNetErrorView();
                if (result != null) {
                    customModel = result;
                    if (result.lotteryMaxNum > 0) {
                        numEdit.setHint("最多" + result.lotteryMaxNum + "份");
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (customModel == null) {
                    showNetErrorView();
                }
                showError(error);
            }
        }, getTag());
    }

    /**
     * 选择开奖方式
     */
    final void onFirstActionClick(View view) {
        if (customModel == null || customModel.lotteryType == null || customModel.lotteryType.isEmpty()) {
            return;
        }
        new SelectOpenLotteryTypeDialog(this, customModel.lotteryType, typeBean -> {
            selectedType = typeBean;
            typeView.setText(typeBean.nameType);
        }).show();
    }

    /**
     * 换一个名称：picks one of the server's random names.
     */
    final void onSecondActionClick(View view) {
        if (customModel == null || customModel.randomNames == null || customModel.randomNames.isEmpty()) {
            return;
        }
        List<String> names = customModel.randomNames;
        nameEdit.setText(names.get(new Random().nextInt(names.size())));
    }

    /**
     * 创建抽奖: needs a name, a type and a number from 1 to lotteryMaxNum.
     */
    final void onThirdActionClick(View view) {
        if (creating || !ReClickHelper.canClick()) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            BYMyToast.makeShortToast(this, "请填写抽奖名称").show();
            return;
        }
        if (selectedType == null) {
            BYMyToast.makeShortToast(this, "请选择开奖方式").show();
            return;
        }
        int num;
        try {
            num = Integer.parseInt(numEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            num = 0;
        }
        int maxNum = customModel == null ? 0 : customModel.lotteryMaxNum;
        if (num <= 0 || (maxNum > 0 && num > maxNum)) {
            BYMyToast.makeShortToast(this, "请填写正确的奖品数量").show();
            return;
        }
        creating = true;
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("lotteryName", name);
        params.put("typeId", String.valueOf(selectedType.typeId));
        params.put("num", String.valueOf(num));
        Net.postWithTag(CREATE_LOTTERY_URL, params, new GsonCallback2<CreateLotteryResultModel>(CreateLotteryResultModel.class) {
            @Override
            public void onSuccess(CreateLotteryResultModel result) throws Exception {
                creating = false;
                hideLoading();
                if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                    Utils.getRouterUtils().openUrl(StartLotteryActivity.this, result.routerUrl);
                    finish();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                creating = false;
                hideLoading();
                showError(error);
            }
        }, getTag());
    }

    /**
     * Routes a click to the first action handler; each of the three listeners must call its own
     * handler.
     */
    @NBSInstrumented
    static final class FirstActionClickListener implements View.OnClickListener {
        private final StartLotteryActivity activity;

        FirstActionClickListener(StartLotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onFirstActionClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Routes a click to the second action handler, kept apart from the first and third listeners.
     */
    @NBSInstrumented
    static final class SecondActionClickListener implements View.OnClickListener {
        private final StartLotteryActivity activity;

        SecondActionClickListener(StartLotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onSecondActionClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Routes a click to the third action handler; swapping listeners between buttons swaps which
     * action runs.
     */
    @NBSInstrumented
    static final class ThirdActionClickListener implements View.OnClickListener {
        private final StartLotteryActivity activity;

        ThirdActionClickListener(StartLotteryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            activity.onThirdActionClick(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(StartLotteryActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, StartLotteryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(StartLotteryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(StartLotteryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(StartLotteryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(StartLotteryActivity.class.getName());
        super.onStop();
    }
}
