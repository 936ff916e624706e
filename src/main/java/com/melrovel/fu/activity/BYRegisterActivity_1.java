/*
 * Shows a phone-number entry screen that either starts registration or, when the is_bind extra is
 * true, binds a phone to an account. setLayout binds the views, then setGlobalData creates the
 * register service, reads the intent and sets the title and agreement row. A text watcher enables
 * the next button, and nextStep validates the number and requests an SMS code through the bind or
 * register call before opening the second step. The second step's result 5000 OK closes this page
 * too. An already-registered error offers a dialog that returns the phone with result 6002. Focus
 * changes animate the logo and input area up or down, with isLogoShow guarding against repeats.
 */
package com.melrovel.fu.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.Beans;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.service.business.BYRegisterServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYRegisterServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.BYClickUtils;
import com.melrovel.fu.view.BYButtonTextView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.ui.PhoneEditText;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 注册或帮忙绑定手机号码
 */

@NBSInstrumented
public class BYRegisterActivity_1 extends BYBaseActivity implements View.OnClickListener, BYDeleteableEditText.OnMFocusChangeListener
        , TraceFieldInterface {

    /**
     * Intent extra key; when true the page runs in binding mode, read by handleIntent.
     */
    public static final String EXTRA_IS_BIND = "is_bind";
    public static final String EXTRA_BIND_SUCCESS = "bind_success";
    /**
     * Extra holding the class name of the page that started binding; it is forwarded unchanged to
     * the second step.
     */
    public static final String EXTRA_OIRGIN_START_PAGE = "origin_start_page";

    /**
     * Opens this page in binding mode and records the caller's class name so gotoNextPageWhenBind
     * can pass it on.
     */
    public static void startToBindPhone(Activity from) {

        Intent i = new Intent(from, BYRegisterActivity_1.class);
        i.putExtra(EXTRA_IS_BIND, true);
        i.putExtra(EXTRA_OIRGIN_START_PAGE, from.getClass().getName());

        from.startActivity(i);
    }

    /**
     * Created in setGlobalData and set to null in onDestroy; the SMS request methods assume it is
     * set.
     */
    private BYRegisterServiceI registerService;

    //顶部logo
    private ImageView logoIv;
    private RelativeLayout inputLayout;
    /**
     * True while the logo is shown or animating in; the animation listeners set it when an
     * animation starts and revert it on cancel, so onFocusChanged does not start the same
     * animation twice.
     */
    private boolean isLogoShow = true;
    private TextView mTxtTitle;//注册 or 绑定手机号

    private PhoneEditText usernameEt;
    private View mLayoutProtocal;//用户协议
    private TextView protocalTv;
    private BYButtonTextView nextBtn;
    private BYLoadingProgressBar loadingView;

    /**
     * Starts from the "phone" extra and is overwritten by nextStep with the trimmed input; both
     * SMS requests, the registered dialog and the next-page intents read it.
     */
    private String phone;
    /**
     * Built lazily on first use and reused afterwards; dismissed in onDestroy.
     */
    private Dialog hasRegistedDialog;

    /**
     * Each set is built on first use from the view positions at that moment and then reused
     * unchanged for every later run.
     */
    private AnimatorSet hideAnim;
    private AnimatorSet showAnim;
    /**
     * Read from the intent in handleIntent; it picks the title, the agreement row visibility and
     * which SMS request nextStep makes.
     */
    private boolean mIsBind = false;//帮忙绑定手机号码

    @Override
    protected void setLayout() {

        setContentView(R.layout.activity_register_1);
        logoIv = (ImageView) findViewById(R.id.iv_icon);
        inputLayout = (RelativeLayout) findViewById(R.id.layout);
        mTxtTitle = (TextView) findViewById(R.id.tv_title);
        usernameEt = (PhoneEditText) findViewById(R.id.et_username);
        mLayoutProtocal = findViewById(R.id.layout_protocal);
        protocalTv = (TextView) findViewById(R.id.tv_protocal);

        nextBtn = (BYButtonTextView) findViewById(R.id.btn_next);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);

        usernameEt.requestFocus();//默认获取焦点

    }

    /**
     * Needs mIsBind to be read first. Binding mode hides the agreement row with INVISIBLE, which
     * keeps its layout space, while registration mode shows it.
     */
    private void initViewsWhenBind() {

        if (!mIsBind) {
            mTxtTitle.setText(getString(R.string.reg_title));
            mLayoutProtocal.setVisibility(View.VISIBLE);
            mLayoutProtocal.setVisibility(View.VISIBLE);

        } else {
            mTxtTitle.setText(getString(R.string.bind_account_title));
            mLayoutProtocal.setVisibility(View.INVISIBLE);
            mLayoutProtocal.setVisibility(View.INVISIBLE);
        }

    }

    public void showLoadingView() {
        loadingView.setVisible(true);
    }

    public void hideLoadingView() {
        loadingView.setVisible(false);
    }

    /**
     * handleIntent must run before initViewsWhenBind because it sets mIsBind, which the title and
     * agreement row depend on.
     */
    @Override
    protected void setGlobalData() {
        registerService = new BYRegisterServiceImpl();
        handleIntent();
        initViewsWhenBind();
    }

    /**
     * Prefills the input from the "phone" extra, puts the cursor at the end and enables next when
     * text is present; a missing or empty extra leaves the input as it is. mIsBind falls back to
     * false when the extra is absent.
     */
    private void handleIntent() {
        phone = getIntent().getStringExtra("phone");
        if (BYStringHelper.isNotEmpty(phone)) {
            usernameEt.setText(phone);
            int length = usernameEt.getText().length();
            usernameEt.setSelection(length);
            nextBtn.setEnabled(length > 0);
        }
        mIsBind = getIntent().getBooleanExtra(EXTRA_IS_BIND, false);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent replaces the stored intent so getIntent, read here and in
        // gotoNextPageWhenBind, sees the new extras.
        setIntent(intent);
        handleIntent();
        initViewsWhenBind();
        super.onNewIntent(intent);
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        protocalTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        // Keeps next enabled only while the input holds text; deleting the last digit disables it
        // again.
        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                nextBtn.setEnabled(BYStringHelper.isNotEmpty(usernameEt.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // Every path out of this method, including the fast double-click return, calls
        // onClickEventExit to pair with this enter call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (BYClickUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (view.getId()) {
            case R.id.bt_back:
                hideSoftInput();
                BYPageJumpHelper.finishActivity(ct);
                break;
            case R.id.tv_protocal:
                Intent intent = new Intent(this, H5WebActivity.class);
                // Opens the user agreement page in the in-app web view, which reads the address
                // from the "mUrl" extra.
                intent.putExtra("mUrl", "https://m.melrovel.com/Static/statichtml/registxy.html");
                BYPageJumpHelper.startActivity(ct, intent);
                break;
            case R.id.btn_next:
                hideSoftInput();
                nextStep();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    private void nextStep() {

        // Validation trace: "13812345678" starts with 1, is all digits and has 11 characters, so
        // it passes. "1381234567" (10 characters) or "23812345678" gets the invalid-phone toast,
        // and an empty input gets the empty-phone toast first.
        phone = usernameEt.getTrimedText().toString();
        if (BYStringHelper.isEmpty(phone)) {
            showToast(getString(R.string.reg1_phone_empty_tip));
            return;
        }
        if (!phone.startsWith("1") || !TextUtils.isDigitsOnly(phone) || phone.length() != 11) {
            showToast(getString(R.string.passport_alert_phone_invalid));
            return;
        }

        if (mIsBind) {
            requestBindSMSCode();
        } else {
            requestRegisterSMSCode();
        }

    }

    private void requestBindSMSCode() {

        showLoadingView();
        // On success the response's isRegist flag and code s are handed to the second step.
        // Loading is hidden on both outcomes before anything else runs.
        registerService.requestBindSMSCode(this, phone, new BYBaseService.OnServiceRespListener<Beans.SendCode>() {
            @Override
            public void onSuccess(Beans.SendCode sendCode) {

                hideLoadingView();
                gotoNextPageWhenBind(sendCode.isRegist, sendCode.s);
            }

            @Override
            public void onFail(BYError error) {
                hideLoadingView();
                showToast(error.getErrMsg());
            }
        });

    }

    private void requestRegisterSMSCode() {

        showLoadingView();
        // Registration success carries no body and simply opens the second step.
        registerService.requestRegisterMsgCode(this, phone, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void bean) {
                hideLoadingView();
                gotoNextPage();
            }

            @Override
            public void onFail(BYError error) {
                hideLoadingView();
                // Error code 208101 is the only failure that opens the already-registered dialog
                // instead of a toast.
                if (error.getErrCode() == 208101) {
                    showHasRegistedDialog();
                } else {
                    showToast(error.getErrMsg());
                }
            }
        });
    }

    private void showHasRegistedDialog() {

        if (hasRegistedDialog == null) {
            // Built once with a null cancel listener. setCancelable(true) lets back or an outside
            // tap close it.
            hasRegistedDialog = BYPromptManager.createTitleConfirmCancelDialog(ct,
                    getString(R.string.reg1_phone_registed_tip), null, getString(R.string.reg1_go_login),
                    new BYPromptManager.OnPostiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(Dialog view) {
                            // Confirming finishes this page with result code 6002 and returns the
                            // current phone in the "phone" extra to the caller.
                            BYPageJumpHelper.finishWithResult(ct, new Intent().putExtra("phone", phone), 6002);
                        }
                    }, getString(R.string.cancel), null);
            hasRegistedDialog.setCancelable(true);
        }
        hasRegistedDialog.show();
    }

    private void gotoNextPage() {
        // Request code 5000 is the one onActivityResult checks for.
        BYPageJumpHelper.startActivityForResult(ct, new Intent(this, BYRegisterActivity_2.class).putExtra("phone", phone), 5000);
    }

    private void gotoNextPageWhenBind(boolean isRegist, String scode) {

        // The origin page name comes from the intent that opened or last brought back this page, as
        // set by startToBindPhone.
        BYRegisterActivity_2.startToBind(this, phone, scode, isRegist, getIntent().getStringExtra(EXTRA_OIRGIN_START_PAGE));
    }

    @Override
    public void onBackPressed() {
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the registration second step returns RESULT_OK, this page also finishes with
        // RESULT_OK and no data, passing the outcome to its own caller. Any other result leaves it
        // open.
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            BYPageJumpHelper.finishWithResultNoAnim(ct, null, resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity goes away avoids a leaked dialog window.
        if (hasRegistedDialog != null) {
            hasRegistedDialog.dismiss();
        }
        registerService = null;
        super.onDestroy();
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (isLogoShow) {
                hideLogo();
            }
        } else {
            if (!isLogoShow) {
                showLogo();
            }
        }
    }

    /**
     * Fades the logo in while moving it and the input layout down by the logo's height over 350
     * ms. For example, with the logo at y=20 and height 80, and the input at y=300, the logo goes
     * 20 to 100 and the input 300 to 380. The start positions are taken once, when the set is
     * first built.
     */
    private void showLogo() {
        if (showAnim == null) {
            showAnim = new AnimatorSet();

            ValueAnimator alpha = ObjectAnimator.ofFloat(logoIv, "alpha", 0.0f, 1.0f);

            ValueAnimator tranY = ObjectAnimator.ofFloat(logoIv, "y", logoIv.getY(),
                    logoIv.getY() + logoIv.getHeight());

            ValueAnimator tranY2 = ObjectAnimator.ofFloat(inputLayout, "y", inputLayout.getY(),
                    inputLayout.getY() + logoIv.getHeight());

            showAnim.playTogether(alpha, tranY, tranY2);
            showAnim.setDuration(350);
            showAnim.setInterpolator(new DecelerateInterpolator());

            showAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The flag is set at start rather than end, so a focus change during the
                    // animation already sees the logo as shown.
                    isLogoShow = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled show leaves the logo treated as hidden.
                    isLogoShow = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        showAnim.start();
    }

    /**
     * Mirror of showLogo: fades the logo out and moves it and the input layout up by the logo's
     * height over 350 ms.
     */
    private void hideLogo() {
        if (hideAnim == null) {
            hideAnim = new AnimatorSet();

            ValueAnimator alpha = ObjectAnimator.ofFloat(logoIv, "alpha", 1.0f, 0.0f);

            ValueAnimator tranY = ObjectAnimator.ofFloat(logoIv, "y", logoIv.getY(),
                    logoIv.getY() - logoIv.getHeight());

            ValueAnimator tranY2 = ObjectAnimator.ofFloat(inputLayout, "y", inputLayout.getY(),
                    inputLayout.getY() - logoIv.getHeight());

            hideAnim.playTogether(alpha, tranY, tranY2);
            hideAnim.setDuration(350);
            hideAnim.setInterpolator(new DecelerateInterpolator());

            hideAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The flag is set at start, so a focus change mid-animation already sees the
                    // logo as hidden.
                    isLogoShow = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled hide leaves the logo treated as shown.
                    isLogoShow = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        hideAnim.start();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the trace engine before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
