/*
 * Lets a user enter and save a withdrawal account of type BC (holder name, a bank chosen on a
 * separate picker screen, and an account number) or of type ZFB (a name and an account). On start
 * it shows the BC form, posts to WITHDRAW_ACCOUNT_INFO and prefills both forms with any non-empty
 * saved values. Save first checks login, then validates only the visible form, posts those fields
 * to SAVE_WITHDRAW_ACCOUNT and finishes with RESULT_OK on success. The current type, the chosen
 * bank and whether a load has ever succeeded are shared by the click handler, the network
 * callbacks and activity results. Both requests carry the activity tag, so onDestroy can cancel
 * them.
 */
package com.melrovel.fu.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.remainder.SelectBankActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.shop.WithdrawAccountBean;
import com.melrovel.fu.model.remainder.WithdrawBankBean;
import com.melrovel.fu.model.remainder.WithdrawType;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.RouterUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@Deprecated
@Route(path = "/design/shop/addWithdrawAccount")
@NBSInstrumented
public class AddWithdrawAccountActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the bank picker's result apart from the login
     * result, which uses 10011.
     */
    private static final int REQUEST_WITHDRAW_SELECT_BANK_ACTIVITY = 10021;

    private Button bcTypeButton, zfbTypeButton;
    private View bcInfoView, zfbInfoView;
    private EditText bcNameEdit, bcAccountEdit;
    private EditText zfbNameEdit, zfbAccountEdit;
    private TextView bankNameView;

    /**
     * The active form; it is set only through switchType and decides which fields
     * validateAndSubmit checks and submitAccount sends.
     */
    private WithdrawType withdrawType;
    /**
     * Bank chosen in the picker or prefilled from the server; it stays null until then and is
     * passed back to the picker when the picker is reopened.
     */
    private WithdrawBankBean selectedBank;
    /**
     * Becomes true after the first successful load and never resets, so a later failed reload
     * shows only a message instead of covering the filled form with the error view.
     */
    private boolean accountLoaded = false;

    public static void start(Activity context) {
        RouterUtils routerUtils = Utils.getRouterUtils();
        routerUtils.openAddWithdrawAccount(context);
    }

    /**
     * The caller gets RESULT_OK back under requestCode once submitAccount succeeds.
     */
    public static void startForResult(Activity context, int requestCode) {
        RouterUtils routerUtils = Utils.getRouterUtils();
        routerUtils.openAddWithdrawAccountForResult(context, requestCode);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_add_withdraw_account);
        setTitle("添加提现账户");
        // Views must be bound before switchType, which touches the type buttons and both panels;
        // the BC form is the starting state.
        bindViews();
        switchType(WithdrawType.BC);

    }

    @Override
    protected void setGlobalData() {
        loadAccount();
    }

    @Override
    protected void setEvent() {
        // Relies on bindViews having run in setLayout; otherwise these button fields are still
        // null.
        bcTypeButton.setOnClickListener(this);
        zfbTypeButton.setOnClickListener(this);
        findViewById(R.id.vSelectBank).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rejected rapid taps still call the exit hook, so every enter call is matched by an exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.btnBc:
                switchType(WithdrawType.BC);
                break;
            case R.id.btnZfb:
                switchType(WithdrawType.ZFB);
                break;
            case R.id.vSelectBank:
                // The picker's choice comes back through onActivityResult under
                // REQUEST_WITHDRAW_SELECT_BANK_ACTIVITY.
                SelectBankActivity.start(this, selectedBank, REQUEST_WITHDRAW_SELECT_BANK_ACTIVITY);
                break;
            case R.id.btnSave:
                validateAndSubmit();
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        bcTypeButton = (Button) findViewById(R.id.btnBc);
        zfbTypeButton = (Button) findViewById(R.id.btnZfb);
        bcInfoView = findViewById(R.id.vBcInfo);
        bcNameEdit = (EditText) findViewById(R.id.etBcName);
        bankNameView = (TextView) findViewById(R.id.tvBankName);
        bcAccountEdit = (EditText) findViewById(R.id.etBcAccount);
        zfbInfoView = findViewById(R.id.vZfbInfo);
        zfbNameEdit = (EditText) findViewById(R.id.etZfbName);
        zfbAccountEdit = (EditText) findViewById(R.id.etZfbAccount);
    }

    /**
     * 切换提现类型
     */
    private void switchType(WithdrawType withdrawType) {
        // Only selection and visibility change; text in the hidden panel is kept, so switching
        // back restores what was typed, and fillAccount can fill both panels at once.
        this.withdrawType = withdrawType;
        boolean isBC = withdrawType == WithdrawType.BC;
        bcTypeButton.setSelected(isBC);
        zfbTypeButton.setSelected(!isBC);
        bcInfoView.setVisibility(isBC ? View.VISIBLE : View.GONE);
        zfbInfoView.setVisibility(isBC ? View.GONE : View.VISIBLE);
    }

    /**
     * 填充提现账户信息
     */
    private void fillAccount(WithdrawAccountBean account) {
        // A null result leaves the form unchanged. Each field is overwritten only when the server
        // value is non-empty, so blank values never clear what the user typed.
        if (account == null) {
            return;
        }
        if (!TextUtils.isEmpty(account.bcName)) {
            bcNameEdit.setText(account.bcName);
        }
        if (!TextUtils.isEmpty(account.bcAccount)) {
            bcAccountEdit.setText(account.bcAccount);
        }
        // A bank is rebuilt only when both id and name are present, and it is marked selected
        // before it becomes selectedBank.
        if (!TextUtils.isEmpty(account.bankId) && !TextUtils.isEmpty(account.bankName)) {
            WithdrawBankBean bank = new WithdrawBankBean();
            bank.bankId = account.bankId;
            bank.bankName = account.bankName;
            bank.isSelected = true;
            setBank(bank);
        }
        if (!TextUtils.isEmpty(account.zfbName)) {
            zfbNameEdit.setText(account.zfbName);
        }
        if (!TextUtils.isEmpty(account.zfbAccount)) {
            zfbAccountEdit.setText(account.zfbAccount);
        }
    }

    /**
     * 选择银行
     */
    private void setBank(WithdrawBankBean bank) {
        // A null bank is ignored, so the previous choice and its label stay in place.
        if (bank != null) {
            selectedBank = bank;
            bankNameView.setText(bank.bankName);
        }
    }

    /**
     * 验证数据并提交
     */
    private void validateAndSubmit() {
        // A logged-out user is sent to login with request code 10011. The save is not retried
        // afterwards; only the saved account is reloaded, and the user must tap save again.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult(this, 10011);
            return;
        }
        // Checks stop at the first failure and show one message. For example, a BC name "A" fails
        // the two-character minimum, while "AB" passes on to the bank check.
        if (withdrawType == WithdrawType.BC) {
            // 验证持卡人姓名
            String userName = bcNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                showMessage("请输入持卡人姓名");
                return;
            } else if (userName.length() < 2) {
                showMessage("持卡人格式有误，请重新输入");
                return;
            }
            // 验证银行
            if (selectedBank == null || TextUtils.isEmpty(selectedBank.bankId)) {
                showMessage("请选择银行");
                return;
            }
            // 验证银行卡号
            String accountNumber = bcAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(accountNumber)) {
                showMessage("请输入银行卡号");
                return;
            } else if (accountNumber.length() < 16) {
                showMessage("银行卡号格式有误，请重新输入");
                return;
            }

        } else {
            // 验证支付宝姓名
            String userName = zfbNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                showMessage("请输入支付宝姓名");
                return;
            } else if (userName.length() < 2) {
                showMessage("支付宝姓名格式有误，请重新输入");
                return;
            }
            // 验证支付宝账号
            String accountNumber = zfbAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(accountNumber)) {
                showMessage("请输入支付宝账号");
                return;
            } else if (accountNumber.length() < 5) {
                showMessage("支付宝账号格式有误，请重新输入");
                return;
            }
        }
        submitAccount();
    }

    /**
     * 加载提现账户信息
     */
    private void loadAccount() {
        // Clears any earlier error view and shows loading before posting, so a retry starts from a
        // clean screen.
        hideNetErrorView();
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        Net.postWithTag(API.WITHDRAW_ACCOUNT_INFO,
                params,
                new GsonCallback<WithdrawAccountBean>(WithdrawAccountBean.class) {
                    @Override
                    public void onSuccess(WithdrawAccountBean result) throws Exception {
                        hideNetErrorView();
                        hideLoading();
                        accountLoaded = true;
                        fillAccount(result);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        // The error view appears only if no load has ever succeeded; the error
                        // message is shown in either case when an error object is present.
                        if (!accountLoaded) {
                            showNetErrorView();
                        }
                        if (error != null) {
                            showMessage(error.getMessage());
                        }
                    }
                },
                getTag());
    }

    /**
     * 提交提现账户信息
     */
    private void submitAccount() {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        // The type's string form is always sent; only BC adds bankId, and accountName and
        // accountNumber come from whichever panel is active.
        params.put("withdrawType", withdrawType.toString());
        if (withdrawType == WithdrawType.BC) {
            // 银行卡信息
            params.put("accountName", bcNameEdit.getText().toString().trim());
            // For BC, validateAndSubmit has already ensured selectedBank is non-null with a
            // non-empty bankId.
            params.put("bankId", selectedBank.bankId);
            params.put("accountNumber", bcAccountEdit.getText().toString().trim());
        } else {
            // 支付宝信息
            params.put("accountName", zfbNameEdit.getText().toString().trim());
            params.put("accountNumber", zfbAccountEdit.getText().toString().trim());

        }
        Net.postWithTag(API.SAVE_WITHDRAW_ACCOUNT, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jSONObject) throws Exception {
                hideLoading();
                // RESULT_OK is what a startForResult caller receives before this screen closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure the screen stays open with all input intact, so the user can correct
                // it and tap save again.
                hideLoading();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    @Override
    protected void onNetRetry() {
        // Retries go through the same debounce helper as clicks, so rapid taps on retry start only
        // one load.
        if (ReClickHelper.canClick()) {
            loadAccount();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the load and save requests posted under this activity's tag before the base
        // class tears down.
        Net.cancelRequests(getTag());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the login request returns result 6003 and the user is now logged in;
        // other results leave the form as it is.
        if (requestCode == 10011 && resultCode == 6003) {
            // 判断是否登录
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                // 加载提现账户
                loadAccount();
            }
        }
        if (requestCode == REQUEST_WITHDRAW_SELECT_BANK_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // The picked bank arrives under the "arg_withdraw_bank_bean" extra; a missing bean
            // keeps the current selection.
            WithdrawBankBean bankBean = data.getParcelableExtra("arg_withdraw_bank_bean");
            if (bankBean != null) {
                setBank(bankBean);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and its end hook runs after it, so the measurement
        // brackets the base class's setup, including the layout and data hooks.
        NBSTraceEngine.startTracing(AddWithdrawAccountActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddWithdrawAccountActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AddWithdrawAccountActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddWithdrawAccountActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddWithdrawAccountActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddWithdrawAccountActivity.class.getName());
        super.onStop();
    }
}
