/*
 * Shows a withdrawal screen, or a refund screen when type is "1". It loads the withdrawable
 * balance from the server, lets the user pick a BC or a zfb payout form, validates the entered
 * account details and submits the request. setLayout injects the routed extras, builds the views
 * and selects BC, and setGlobalData calls loadRemainder, whose result bindRemainder uses to
 * prefill the forms once and to decide whether the submit button is enabled. A non-refund submit
 * first runs checkWithdrawLimit, then asks for a password through InputPasswordDialog, whose
 * digest requestWithdraw sends; a refund skips both steps. Server error codes lead to password
 * prompts, a balance reload or a plain message, and success opens WithdrawSuccessActivity and
 * finishes with RESULT_OK.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.remainder.RequestWithdrawBean;
import com.melrovel.fu.model.remainder.WithdrawBankBean;
import com.melrovel.fu.model.remainder.WithdrawRemainderBean;
import com.melrovel.fu.model.remainder.WithdrawType;
import com.melrovel.fu.utils.KeyBoardUtils;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SecurityUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * Reachable through this ARouter path; the type and businessParam fields are filled by the
 * generated injector when setLayout calls ARouter inject.
 */
@Route(path = "/account/remainingSum/withdraw")
@NBSInstrumented
public class WithdrawActivity extends TitleBarActivity implements View.OnClickListener {

    // region binding
    private View bankInfoView;
    /**
     * Views looked up in initViews from activity_withdraw; the bank ones belong to the BC form and
     * the zfb ones to the zfb form, and switchWithdrawType shows only one of the two forms at a
     * time.
     */
    private EditText bankNameEdit;
    private TextView bankNameText;
    private BYDeleteableEditText bankAccountEdit;
    private View zfbInfoView;
    private EditText zfbNameEdit;
    private EditText zfbAccountEdit;
    private TextView amountText;
    /**
     * Holds the amount caption (tvWithdrawName), which initViews sets to the refund or the
     * withdrawal wording.
     */
    private TextView bankNameLabel;

    private TextView tipText;
    private RelativeLayout zfbLayout;
    private RelativeLayout bankLayout;
    private CheckBox bankCheckBox;
    private CheckBox zfbCheckBox;
    private Button withdrawButton;
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    // endregion

    private Dialog setPasswordDialog;
    /**
     * Both prompts are kept so jumpToPayPhoneVerify can dismiss them; each is set to null after
     * dismissal, so a second dismiss does nothing.
     */
    private Dialog changePasswordDialog;

    /**
     * The form currently shown; only switchWithdrawType sets it, and setLayout first sets it to
     * BC.
     */
    private WithdrawType withdrawType;
    /**
     * Bank picked in SelectBankActivity or prefilled from the balance response; a BC submit
     * requires it to have a non-empty bankId.
     */
    private WithdrawBankBean selectedBank;

    /**
     * Last balance response; checkWithdrawLimit and requestWithdraw both read withdrawRemainder
     * from it as the amount, so bindRemainder must have run before either is called.
     */
    private WithdrawRemainderBean remainder;
    /**
     * False until the first successful bindRemainder. It decides whether a load failure shows the
     * full-screen retry view or only zeroes the amount, and whether bindRemainder prefills the
     * forms.
     */
    private boolean remainderLoaded = false;

    /**
     * These flags drive withdrawButton's enabled state; they are set by the text watchers, by bank
     * selection and by prefill.
     */
    private boolean bankReady = false; // 银行卡账号、银行信息是否准备OK
    private boolean zfbReady = false; // 支付宝账号是否准备就绪

    /**
     * Sent with both the balance and the withdraw requests; isRefund compares it with "1", which
     * skips the limit check and the password and changes the captions.
     */
    @Autowired
    public String type;// "1" 表示退款

    /**
     * Passed unchanged to both the balance request and the withdraw request.
     */
    @Autowired
    public String businessParam;


    /**
     * Fetches the balance with a signed request carrying type and businessParam. On success it
     * hides the error view and binds the data. On failure it shows the error, then either the
     * full-screen retry view when nothing has loaded yet, or a zeroed amount with the button
     * disabled when an earlier load exists.
     */
    private void loadRemainder() {
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("businessParam", businessParam);


        Net.post(API.WITHDRAW_REMAINDER, params, new GsonCallback<WithdrawRemainderBean>(WithdrawRemainderBean.class) {
            @Override
            public void onSuccess(WithdrawRemainderBean bean) throws Exception {
                hideLoading();
                hideNetErrorView();
                bindRemainder(bean);
            }
            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
                if (!remainderLoaded) {
                    showNetErrorView();
                }
                else {
                    resetRemainderView();
                }
            }
        });
    }

    /**
     * Dismisses the set-password prompt and forgets it; when no prompt is open it does nothing.
     */
    private void dismissSetPasswordDialog() {
        if (setPasswordDialog != null) {
            setPasswordDialog.dismiss();
            setPasswordDialog = null;
        }
    }

    private void dismissChangePasswordDialog() {
        if (changePasswordDialog != null) {
            changePasswordDialog.dismiss();
            changePasswordDialog = null;
        }
    }

    /**
     * True only when type equals "1"; a null type gives false because equals is called on the
     * literal.
     */
    private boolean isRefund() {
        if ("1".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Validates the visible form, then starts the submission. A user who is not logged in is sent
     * to login with request code 10011, and onActivityResult reloads the balance when that login
     * succeeds. Each failed check shows one message and returns, so only the first problem is
     * reported.
     */
    private void checkInputAndWithdraw() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult(this, 10011);
            return;
        }

        if (withdrawType == WithdrawType.BC) {
            String name = bankNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                showMessage("请输入持卡人姓名");
                return;
            }
            // Names shorter than two characters after trimming are rejected; for example "A"
            // passes the empty check but fails here.
            if(name.length()<2){
                showMessage("持卡人格式有误，请重新输入");
                return;
            }
            if (selectedBank == null || TextUtils.isEmpty(selectedBank.bankId)) {
                showMessage("请选择银行");
                return;
            }
            String accountNumber = bankAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(accountNumber)) {
                showMessage("请输入银行卡号");
                return;
            }

            // The length is counted on the formatted text, which includes the spaces that
            // addBankCardFormatter inserts, so thirteen digits shown as "1234 5678 9012 3" already
            // reach 16.
            if (accountNumber.length() < 16) {
                showMessage("银行卡号格式有误，请重新输入");
                return;
            }
        }
        else{
            String name = zfbNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                showMessage("请输入支付宝姓名");
                return;
            }
            if(name.length()<2){
                showMessage("支付宝姓名格式有误，请重新输入");
                return;
            }
            String account = zfbAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showMessage("请输入支付宝账号");
                return;
            }
            // A zfb account needs at least five characters after trimming.
            if(account.length() < 5){
                showMessage("支付宝账号格式有误，请重新输入");
                return;
            }
        }

        // A refund is sent at once with an empty password, which requestWithdraw leaves out for
        // refunds; a withdrawal goes through the server-side limit check first.
        if (isRefund()) {
            requestWithdraw("");// 退款信息
        }
        else {
            checkWithdrawLimit();//需要检验密码信息等
        }
    }

    /**
     * Fetches config to choose the next screen: when the response has no mobile the user binds a
     * phone, otherwise the user verifies the existing number. Both prompt dialogs are closed first
     * so neither stays over the new screen.
     */
    private void jumpToPayPhoneVerify() {
        showLoading3();

        NetApi.getConfigInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                hideLoading();
                dismissSetPasswordDialog();
                dismissChangePasswordDialog();

                String mobile = json.optString("mobile");
                if (TextUtils.isEmpty(mobile)) {
                    BindPayPhoneActivity.start(WithdrawActivity.this);
                }
                else {
                    CheckPayPhoneActivity.start(WithdrawActivity.this, mobile);
                }


            }
            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        }, getTag());

    }

    /**
     * Used when a reload fails after data has loaded: the amount and the tip drop to zero and
     * submit is disabled.
     */
    private void resetRemainderView() {
        amountText.setText("¥ 0.00");
        tipText.setText("您可提现的金额0.00元，需一次性提现");
        withdrawButton.setEnabled(false);
    }

    /**
     * Posts the withdrawal. It sends the amount from the last loaded balance, the name and account
     * of the selected form, and, for non-refunds only, the password string passed in. The loading
     * state is shown through InputPasswordDialog, so both callbacks hide it before doing anything
     * else.
     */
    private void requestWithdraw(final String password) {
        InputPasswordDialog.showLoading(this);

        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("businessParam", businessParam);


        params.put("withdrawalsAmount", remainder.withdrawRemainder); //提现额度
        if (!isRefund()) {
            params.put("payPwd", password);
        }
        params.put("withdrawType", withdrawType.toString());
        if (withdrawType == WithdrawType.BC) {
            params.put("accountName", bankNameEdit.getText().toString().trim());
            params.put("bankId", selectedBank.bankId);
            params.put("accountNumber", bankAccountEdit.getText().toString().trim());
        }
        else {
            params.put("accountName",  zfbNameEdit.getText().toString().trim());
            params.put("accountNumber", zfbAccountEdit.getText().toString().trim());
        }

        Net.post(API.REQUEST_WITHDRAW, params, new GsonCallback<RequestWithdrawBean>(RequestWithdrawBean.class) {
            @Override
            public void onSuccess(RequestWithdrawBean bean) throws Exception {
                InputPasswordDialog.hideLoading(WithdrawActivity.this);
                onWithdrawSuccess(bean);
            }
            @Override
            public void onFail(BYError error) throws Exception {
                InputPasswordDialog.hideLoading(WithdrawActivity.this);

                // A null error stops here, after only the loading state has been hidden.
                if (error == null) {
                    return;
                }

                // The error code picks the reaction. 260008 keeps the password dialog open, clears
                // it and shows the message inside it for another try. 260004 closes the dialog and
                // offers a password change. 260009 closes it, shows the message and reloads the
                // balance. 260030 shows the message and reloads without closing the dialog. Any
                // other code closes the dialog and shows the generic error.
                if (error.getCode() == 260008) {
                    InputPasswordDialog.clearIfShowing(WithdrawActivity.this);
                    InputPasswordDialog.showError(WithdrawActivity.this, error.getMessage());
                }
                else if (error.getCode() == 260004) {
                    InputPasswordDialog.hideIfShowing(WithdrawActivity.this);
                    showPasswordErrorPrompt(error.getMessage());
                }
                else if (error.getCode() == 260009) {
                    InputPasswordDialog.hideIfShowing(WithdrawActivity.this);
                    showMessage(error.getMessage());
                    loadRemainder();
                }
                else if (error.getCode() == 260030) {
                    showMessage(error.getMessage());
                    loadRemainder();
                }
                else {
                    InputPasswordDialog.hideIfShowing(WithdrawActivity.this);
                    showError(error);
                }
            }
        });
    }

    /**
     * Opens the password dialog. When a password is entered, its bytes are digested and encoded by
     * SecurityUtils, and that text, not the raw password, goes to requestWithdraw. A non-empty
     * hint is shown as an error inside the dialog; onWithdrawCheckPassed passes null, so none is
     * shown there.
     */
    private void showPasswordInput(@Nullable String hint) {
        InputPasswordDialog.create(WithdrawActivity.this, new OnFinishListener() {
                @Override
                public void onPasswordInput(String password) {
                    String text = SecurityUtils.encode(SecurityUtils.digest(password.getBytes()));
                    requestWithdraw(text);
                }
            });
        if (!TextUtils.isEmpty(hint)) {
            InputPasswordDialog.showError(WithdrawActivity.this, hint);
        }
    }

    /**
     * Offers to set a pay password, using the built-in text when the server message is empty. The
     * positive button leads to phone verification, but only when ReClickHelper.canClick() allows
     * it.
     */
    private void showSetPasswordPrompt(String message) {
        String hint = message;
        if (TextUtils.isEmpty(hint)) {
            hint = "提现需要设置支付密码";
        }
        setPasswordDialog = PromptManager.showNoTitleTwoButtonDialog(ct, hint, "取消", null, "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (ReClickHelper.canClick()) {
                    jumpToPayPhoneVerify();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setPasswordDialog.show();
    }

    /**
     * The same two-button prompt as showSetPasswordPrompt, but for the password-error case; it is
     * kept in changePasswordDialog so jumpToPayPhoneVerify can dismiss it later.
     */
    private void showPasswordErrorPrompt(String message) {
        String hint = message;
        if (TextUtils.isEmpty(hint)) {
            hint = "您今日输入支付密码错误的次数已达上限，若要继续使用余额支付，请您修改支付密码，或明日再试";
        }
        changePasswordDialog  = PromptManager.showNoTitleTwoButtonDialog(ct, hint, "取消", null, "修改支付密码", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (ReClickHelper.canClick()) {
                    jumpToPayPhoneVerify();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        changePasswordDialog.show();
    }

    /**
     * Asks the server whether the loaded amount may be withdrawn, sending only withdrawRemainder.
     * Success moves on to password entry. 260005 offers to set a password, 260004 offers to change
     * it, 260006 shows the message and reloads the balance, 260007 reloads without a message, and
     * any other error is shown as it is.
     */
    private void checkWithdrawLimit() {
        showLoading3();
        BaseParams params = new MelrovelTextParams();

        params.put("withdrawRemainder", remainder.withdrawRemainder);

        Net.post(API.CHECK_WITHDRAW, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                hideLoading();
                onWithdrawCheckPassed();
            }
            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();

                if (error == null) {
                    return;
                }

                if (error.getCode() == 260005) {
                    showSetPasswordPrompt(error.getMessage());
                }
                else if (error.getCode() == 260004) {
                    showPasswordErrorPrompt(error.getMessage());
                }
                else if (error.getCode() == 260006) {
                    showMessage(error.getMessage());
                    loadRemainder();
                }
                else if (error.getCode() == 260007) {
                    loadRemainder();
                }
                else {
                    showError(error);
                }
            }
        });
    }

    /**
     * The step that follows a passed limit check; it passes no hint, so the password dialog opens
     * without an error line.
     */
    private void onWithdrawCheckPassed() {
        showPasswordInput(null);
    }

    /**
     * Runs the base onCreate between instrumentation start and end calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WithdrawActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Handles two results. A successful login started by checkInputAndWithdraw (10011) reloads the
     * balance if the user is now logged in. A bank pick from SelectBankActivity (10021 with
     * RESULT_OK) updates the selected bank when the extra is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10011 && resultCode == RESULT_CODE_LOGIN_SUC) {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                loadRemainder();
            }
        }

        if (requestCode == 10021 && resultCode == Activity.RESULT_OK) {
            WithdrawBankBean bank = data.getParcelableExtra("arg_withdraw_bank_bean");
            if (bank != null) {
                setSelectedBank(bank);
            }
        }
    }

    /**
     * Back first closes an open password dialog; the activity handles back normally only when no
     * such dialog was showing.
     */
    @Override
    public void onBackPressed() {
        if (!InputPasswordDialog.hideIfShowing(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Taps first pass through ReClickHelper.canClick(); when it refuses, the instrumentation exit
     * call is still made before returning, so enter and exit calls stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.btnWithdraw: // 提现操作
                checkInputAndWithdraw();
                break;
            // Tapping the option that is already selected does nothing, so switchWithdrawType runs
            // only on a real change.
            case R.id.rlBank:
                if (withdrawType != WithdrawType.BC) {
                    switchWithdrawType(WithdrawType.BC);
                }
                break;
            case R.id.rlZfb:
                if (withdrawType != WithdrawType.ZFB) {
                    switchWithdrawType(WithdrawType.ZFB);
                }
                break;
            // select bank
            case R.id.vSelectBank:

                // The current bank is passed along; the user's choice comes back in
                // onActivityResult under request code 10021.
                SelectBankActivity.start(WithdrawActivity.this, selectedBank, 10021);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A retry from the network error view reloads the balance, subject to
     * ReClickHelper.canClick().
     */
    @Override
    protected void onNetRetry() {
        if (ReClickHelper.canClick()) {
            loadRemainder();
        }
    }

    /**
     * Makes this activity the click listener for both option rows, the bank picker and the submit
     * button; onClick handles all of them.
     */
    @Override
    protected void setEvent() {
        bankLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);

        findViewById(R.id.vSelectBank).setOnClickListener(this);

        findViewById(R.id.btnWithdraw).setOnClickListener(this);
    }

    /**
     * Resets remainderLoaded so the next bindRemainder prefills the forms again, then fetches the
     * balance.
     */
    @Override
    protected void setGlobalData() {
        remainderLoaded = false; // 从新获取
        loadRemainder();
    }

    /**
     * Injection must come first so that type and businessParam are set before initViews calls
     * isRefund to choose the caption.
     */
    @Override
    protected void setLayout() {
        // autowired参数绑定
        ARouter.getInstance().inject(this);

        setTitle("提现");
        inflateContent(R.layout.activity_withdraw);

        initViews();

        // BC is the starting form; its button state comes from bankReady, which is still false at
        // this point.
        switchWithdrawType(WithdrawType.BC);
    }

    /**
     * Records the form, ticks its checkbox, shows its details view and hides the other, then
     * enables the button from that form's ready flag alone.
     */
    private void switchWithdrawType(WithdrawType type) {
        withdrawType = type;

        boolean isBank = (type == WithdrawType.BC);
        bankCheckBox.setChecked(isBank);
        bankInfoView.setVisibility(isBank ? View.VISIBLE : View.GONE);

        zfbCheckBox.setChecked(!isBank);
        zfbInfoView.setVisibility(isBank ? View.GONE : View.VISIBLE);

        withdrawButton.setEnabled(isBank ? bankReady : zfbReady);
    }

    /**
     * Stores a picked bank and shows its name in the darker colour; bankReady then depends only on
     * whether the account field has text. A null bank leaves everything unchanged.
     */
    private void setSelectedBank(WithdrawBankBean bank) {
        if (bank != null) {
            selectedBank = bank;
            bankNameText.setText(bank.bankName);
            bankNameText.setTextColor(getResources().getColor(R.color.color_666666));

            String accountNumber = bankAccountEdit.getText().toString();
            if (!TextUtils.isEmpty(accountNumber)) {
                bankReady = true;
            }
            else {
                bankReady = false;
            }
            withdrawButton.setEnabled(bankReady);
        }
    }

    /**
     * Finds every view in activity_withdraw, hooks up keyboard scrolling and the bank card
     * formatter, and sets the amount caption according to isRefund.
     */
    private void initViews() {
        this.bankNameLabel = (TextView)findViewById(R.id.tvWithdrawName);
        this.amountText = (TextView)findViewById(R.id.tvWithdraw);
        this.tipText = (TextView) findViewById(R.id.tvWithdrawTip);
        this.bankCheckBox = (CheckBox) findViewById(R.id.cbBank);
        this.zfbCheckBox = (CheckBox) findViewById(R.id.cbZfb);
        this.bankLayout = (RelativeLayout) findViewById(R.id.rlBank);
        this.zfbLayout = (RelativeLayout) findViewById(R.id.rlZfb);
        this.bankInfoView = findViewById(R.id.vBcInfo);
        this.bankNameEdit = (EditText) findViewById(R.id.etBcName);
        this.bankNameText = (TextView) findViewById(R.id.tvBankName);
        this.bankAccountEdit = (BYDeleteableEditText) findViewById(R.id.etBcAccount);
        this.zfbInfoView = findViewById(R.id.vZfbInfo);
        this.zfbNameEdit = (EditText) findViewById(R.id.etZfbName);
        this.zfbAccountEdit = (EditText) findViewById(R.id.etZfbAccount);
        this.withdrawButton = (Button)findViewById(R.id.btnWithdraw);
        this.contentLayout = (LinearLayout) findViewById(R.id.llContent);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        adjustForKeyboard(rootLayout, contentLayout);

        if (isRefund()) {
            bankNameLabel.setText("退款金额");
        }
        else {
            bankNameLabel.setText("提现金额");
        }

        addBankCardFormatter(bankAccountEdit);

        // Any text in the zfb account field marks zfb as ready and enables the button, and
        // clearing the field disables it; the length rules are checked only at submit.
        zfbAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    zfbReady = true;
                }
                else {
                    zfbReady = false;
                }
                withdrawButton.setEnabled(zfbReady);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Stores the response and shows the amount and the tip. A refund uses the server's refundTip
     * or a default text, and a withdrawal builds its tip from the amount. Prefill runs only on the
     * first bind after remainderLoaded was reset, so reloads after errors keep whatever the user
     * has typed.
     */
    private void bindRemainder(WithdrawRemainderBean bean) {
        remainder = bean;
        String amount = "¥ " + bean.withdrawRemainder;

        amountText.setText(amount);

        String tip;
        if (isRefund()) {
            tip = TextUtils.isEmpty(bean.refundTip) ? "退款将在1-7个工作日到账，请留意账户" : bean.refundTip;
        }
        else {
            tip = "您可提现的金额" + bean.withdrawRemainder + "元，需一次性提现";
        }
        tipText.setText(tip);

        if (!remainderLoaded) {
            // 填写默认的银行资料
            if (!TextUtils.isEmpty(bean.bankAccountName)) {
                // setText here runs the fields' text watchers, which also set the ready flags; the
                // assignments further down then overwrite those flags.
                bankNameEdit.setText(bean.bankAccountName);
            }

            if (!TextUtils.isEmpty(bean.bankId) && !TextUtils.isEmpty(bean.bankName)) {
                // A bank counts as selected only when both its id and its name are present.
                selectedBank = new WithdrawBankBean();
                selectedBank.bankId = bean.bankId;
                selectedBank.bankName = bean.bankName;

                bankNameText.setText(selectedBank.bankName);
                bankNameText.setTextColor(getResources().getColor(R.color.color_666666));
            }

            if (!TextUtils.isEmpty(bean.bankAccountNumber)) {
                bankAccountEdit.setText(bean.bankAccountNumber);
            }

            // bankReady becomes true when any one of bankId, bankName or bankAccountNumber came
            // back; for example, a bankName alone is enough.
            if (TextUtils.isEmpty(bean.bankId) && TextUtils.isEmpty(bean.bankName) && TextUtils.isEmpty(bean.bankAccountNumber)) {
                bankReady = false;
            }
            else {
                bankReady = true;
            }

            // 填写默认的支付宝资料
            if (!TextUtils.isEmpty(bean.aliPayAccountName)) {
                zfbNameEdit.setText(bean.aliPayAccountName);
            }

            if (!TextUtils.isEmpty(bean.aliPayAccountNumber)) {
                zfbAccountEdit.setText(bean.aliPayAccountNumber);
            }

            if (TextUtils.isEmpty(bean.aliPayAccountNumber)) {
                zfbReady = false;
            }
            else {
                zfbReady = true;
            }

        }

        // The button is enabled only when the amount parses, is at least minLimit and is strictly
        // above zero, and the current form is ready; for example, an amount of "0.00" with a
        // minLimit of "0" stays disabled. An unparsable number throws NumberFormatException, which
        // disables the button.
        try {
            Double amountNumber = Double.valueOf(bean.withdrawRemainder);
            Double minLimitNumber = Double.valueOf(bean.minLimit);

            if (withdrawType == WithdrawType.BC) {
                if (amountNumber >= minLimitNumber && bankReady && amountNumber > 0) {
                    withdrawButton.setEnabled(true);
                } else {
                    withdrawButton.setEnabled(false);
                }
            } else {
                if (amountNumber >= minLimitNumber && zfbReady && amountNumber > 0) {
                    withdrawButton.setEnabled(true);
                } else {
                    withdrawButton.setEnabled(false);
                }
            }
        }
        catch (NumberFormatException ex) {
            withdrawButton.setEnabled(false);
        }
        // Set last, so later binds skip prefill until setGlobalData resets the flag.
        remainderLoaded = true;
    }

    /**
     * Closes any password dialog, opens the success screen with the server's tip or an empty
     * string, and finishes with RESULT_OK.
     */
    private void onWithdrawSuccess(RequestWithdrawBean bean) {
        if (InputPasswordDialog.isDialogShowing(this)) {
            InputPasswordDialog.hideIfShowing(this);
        }
        // jump to success page
        String tip = "";
        if (bean != null && !TextUtils.isEmpty(bean.successTip)) {
            tip = bean.successTip;
        }


        WithdrawSuccessActivity.start(ct, tip);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 自动添加空格并且保留用户曾经修改过的cursor所在位置的位置
     */
    public void addBankCardFormatter(final EditText bankCard) {
        // The watcher also keeps bankReady current: any text in the field plus a selected bank
        // with a bankId enables submit. Formatting runs in afterTextChanged only after
        // onTextChanged saw the length change to more than three characters. Its own setText
        // starts a nested pass in which onTextChanged clears hasForward, and that ends the loop.
        bankCard.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;                        // modify记录编辑前的长度，用于判断用户输入的增删状态；
            int currentLength = 0;                    // 记录修改后的长度；用于判断用户输入的增删状态；
            private char[] chars;
            boolean hasForward = false;// 记忆正向编辑状态下，重新格式化了字符串
            int currentIdx = 0;            // 记忆格式化后新的cursor位置，由于重新格式化后的字符串长度会变，cursor会偏移，需要校正
            private StringBuffer buffer = new StringBuffer();// 用于存储用户输入的时候，修改前剔除空格后的字符串。
            int spaceNum = 0;// 编辑前字符串中的空格数

            @Override
            public void afterTextChanged(Editable s) { // 在修改后执行的方法，经证实这里可以被回调，并且在修改后的字符串已经被确定了，这里可以获得修改后的字符串。
                if (hasForward) { // 在正向输入的时候，重新格式化
                    currentIdx = bankCard.getSelectionEnd(); // 记忆修改前位置，然后通过setText触发新一轮编辑，最终执行到这里的另半段，在另半段，将新位置设置到这里；
                    int i = 0;
                    // Removes every space from the copied text; i advances only when no character
                    // was removed, so consecutive spaces are all caught.
                    while (i < buffer.length()) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);        // 剔除空格
                            continue;
                        }
                        i++;
                    }
                    int newLength = 0;
                    // Inserts a space at indexes 4, 9, 14 and 19 to make groups of four; for
                    // example "12345678" becomes "1234 5678". The loop bound is read on each pass,
                    // so the inserted spaces count toward the later indexes.
                    for (int j = 0; j < buffer.length(); j++) {

                        if (j == 4 || j == 9 || j == 14 || j == 19) {
                            buffer.insert(j, ' ');
                            newLength++;
                        }
                    }
                    // For example, typing a fifth digit after "1234" gives spaceNum 0 and
                    // newLength 1, so a cursor at 5 moves to 6 in "1234 5".
                    if (newLength > spaceNum) { // 新增了空格
                        currentIdx = currentIdx + (newLength - spaceNum); // cursor随新增的空格往后推移
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String newBankCard = buffer.toString();

                    // Clamps the cursor to the bounds of the new text so setSelection always gets
                    // a valid index.
                    if (currentIdx > newBankCard.length()) {
                        currentIdx = newBankCard.length();
                    } else {
                        if (currentIdx < 0) {
                            currentIdx = 0;
                        }
                    }

                    bankCard.setText(newBankCard);// 第一次循环修改当前位置，并重新format
                    Selection.setSelection(bankCard.getText(), currentIdx); // 第二次循环设置新的位置
                    hasForward = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {// 在修改字符前传进来字符串的长度，将来对比用户插入和删除
                // Records the length and the space count before the edit; afterTextChanged
                // compares spaceNum with the number of spaces that formatting inserted.
                previousLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length()); // 清空buffer，每次都要从EditText本身获取值，防止用户使用光标移动位置，而非输入和删除
                }
                // 记录空格数
                spaceNum = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceNum++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                // buffer was emptied in beforeTextChanged, so it now holds exactly the text after
                // the edit.
                buffer.append(s.toString());

                if (currentLength > 0 && selectedBank != null && !TextUtils.isEmpty(selectedBank.bankId)) {
                    bankReady = true;
                }
                else {
                    bankReady = false;
                }
                withdrawButton.setEnabled(bankReady);

                // Any change in length above three characters triggers formatting, deletions
                // included; when hasForward is already true, as in the nested pass from setText,
                // it is cleared instead.
                if (currentLength != previousLength && currentLength > 3 && !hasForward) { // 正向输入,第一步
                    hasForward = true;
                }
                else {
                    hasForward = false;
                }

            }
        });
    }

    /**
     * Scrolls the root layout so the bottom of the content clears the soft keyboard. The keyboard
     * height is the root view's full height minus the bottom of the visible frame. Above 200
     * pixels the keyboard counts as open, and the root scrolls by that height less the free space
     * below the content and the navigation bar height; for example, a keyboard of 800 with 300
     * free and a bar of 100 scrolls by 400. A result of zero or less leaves the scroll as it is. A
     * keyboard of 200 pixels or less resets the scroll to 0.
     */
    private void adjustForKeyboard(final View rootView, final View contentView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                // The screen height is the root view's full height.
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;// 差值为虚拟键盘的高度

                int bottomDiff = rootView.getBottom() - contentView.getBottom();

                if (keypadHeight > 200) { // 200是个大致的参考值

                    int finalVanish = keypadHeight - bottomDiff - KeyBoardUtils.getNavigationBarHeight(rootView.getContext());

                    if (finalVanish > 0) {
                        rootView.scrollTo(0, finalVanish);
                    }
                } else {
                    rootView.scrollTo(0, 0);
                }
            }
        });

    }


    /**
     * Reports the key press to instrumentation, then leaves the handling to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode ,WithdrawActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the lifecycle overrides below only place instrumentation notices around the base
     * calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WithdrawActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WithdrawActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WithdrawActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WithdrawActivity.class.getName());
        super.onStop();
    }

}
