/*
 * Lets the signed-in user edit their nickname and save it through the user service, keeping the
 * saved gender unchanged. setLayout binds the views, setEvent wires the back button, text watcher
 * and submit button, and setGlobalData fills the input from LoginUser and builds a tappable
 * suggestion from the user's firstReceiverName. setLayout has to run before the other two because
 * both dereference the views it binds. A save can start from the submit button or from the
 * suggestion; either way it shows the loading bar, and on success it toasts and leaves through
 * navigateBack, which system back and the back button also use.
 */
package com.melrovel.fu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.service.business.BYUserServiceI;
import com.melrovel.fu.service.business.impl.BYUserServiceImpl;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 修改昵称页面
 */
@NBSInstrumented
public class BYModifyNicknameActivity extends BYBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Input holding the nickname to save; its length decides whether submitButton is enabled.
     */
    private BYDeleteableEditText nicknameInput;
    private TextView submitButton;
    private BYLoadingProgressBar loadingProgressBar;
    /**
     * Created lazily on the first save and reused for later ones.
     */
    private BYUserServiceI userService;
    /**
     * Shows the clickable suggestion; it is hidden when there is nothing to suggest.
     */
    private TextView nicknameTipsView;
    /**
     * Sits below the suggestion; setTipsMargin moves its top margin so the layout closes up when
     * the suggestion is hidden.
     */
    private TextView tipsView;

    /**
     * 提交昵称
     * @param newNickname
     */
    private void submitNickname(final String newNickname) {
        if(userService == null) {
            userService = new BYUserServiceImpl();
        }
        showLoading();
        // Sends the new nickname with the gender LoginUser currently holds, so only the nickname
        // changes. Both callbacks hide the loading bar; a failure only toasts the error message
        // and stays on this screen, so the typed text is kept for another try.
        userService.updateUserInfo(this, newNickname, LoginUser.getInstance(BYApplication.getContext()).getUserInfo().gender, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                hideLoading();
                BYMyToast.makeToastFromResource(BYModifyNicknameActivity.this, R.string.personal_alert_nickname_modify_suc).show();
                navigateBack();
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                BYMyToast.makeShortToast(BYModifyNicknameActivity.this, byError.getMessage()).show();
            }
        });
    }

    /**
     * 显示昵称提示
     * @param nickname
     */
    private void showNicknameTips(final String nickname) {
        if(nicknameTipsView == null) {
            return;
        }
        // An empty or null suggestion hides the view and gives the tips below it the larger top
        // margin.
        if(TextUtils.isEmpty(nickname)) {
            setTipsMargin(true);
            nicknameTipsView.setVisibility(View.GONE);
        } else {
            setTipsMargin(false);
            nicknameTipsView.setVisibility(View.VISIBLE);
            // The colored, clickable span covers the last five characters of this text, the
            // trailing action phrase; e.g. for a 3-character name the text is 2 + 3 + 6 + 5 = 16
            // characters long and the span runs from index 11 to 16.
            String tips = "将“" + nickname + "”设为昵称，填入并保存";
            SpannableString tipsSpan = new SpannableString(tips);
            tipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#834BAA")), tips.length() - 5, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    // Tapping the phrase records the event, copies the suggestion into the input
                    // (which re-enables submit through afterTextChanged) and saves it at once,
                    // without the submit button.
                    Utils.getBiUtils().getUbUtils().trackUb("changenickname_click_write_save_word", null, BYModifyNicknameActivity.this);
                    nicknameInput.setText(nickname);
                    submitNickname(nickname);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the link look to the color span alone, without the default underline.
                    ds.setUnderlineText(false);
                }
            };
            tipsSpan.setSpan(span, tips.length() - 5, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            nicknameTipsView.setMovementMethod(LinkMovementMethod.getInstance());
            // A fully transparent highlight stops the tapped span from flashing a background
            // color.
            nicknameTipsView.setHighlightColor(Color.parseColor("#00000000"));
            nicknameTipsView.setText(tipsSpan);
        }
    }

    /**
     * Gives tipsView 20dp left and right margins and a 14dp top margin when the suggestion is
     * hidden, or 2dp when it is shown; e.g. at a density of 2.0 that is 40px sides and a 28px or
     * 4px top. The cast truncates the float from applyDimension. tipsView must sit in a
     * RelativeLayout, or the layout-params cast fails.
     */
    private void setTipsMargin(boolean isMarginBottom) {
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, BYApplication.getContext().getResources().getDisplayMetrics());
        int topMargin;
        if(isMarginBottom) {
            topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, BYApplication.getContext().getResources().getDisplayMetrics());
        } else {
            topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, BYApplication.getContext().getResources().getDisplayMetrics());
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        params.setMargins(margin, topMargin, margin, 0);
        tipsView.setLayoutParams(params);
    }


    private void navigateBack() {
        // When the screen was opened with from equal to "friend" it just returns RESULT_OK to its
        // caller; any other or missing value opens the personal main page by its router URL and
        // then finishes.
        if("friend".equals(getIntent().getStringExtra("from"))) {
            BYPageJumpHelper.finishWithResult(this, null, RESULT_OK);
        } else {
            Utils.getRouterUtils().openUrl(this, "melrovel://account/mine/main");
            BYPageJumpHelper.finishActivity(this);
        }
    }

    public void showLoading() {
        loadingProgressBar.setVisible(true);
    }

    public void hideLoading() {
        loadingProgressBar.setVisible(false);
    }

    /**
     * Routes system back through navigateBack, so it takes the same exit as the back button.
     */
    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onClick(View v) {
        // Every path through this handler reaches onClickEventExit, so the instrumentation enter
        // and exit calls stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_submit:
                Utils.getBiUtils().getUbUtils().trackUb("changenickname_click_save_button", null, this);
                BYSystemHelper.hideSoftInput(this);
                // The button is disabled whenever the input is empty, so this path normally sends
                // a non-empty string; the text is sent as typed, without trimming.
                submitNickname(nicknameInput.getText().toString());
                break;
            case R.id.bt_back:
                Utils.getBiUtils().getUbUtils().trackUb("changenickname_click_return_button", null, this);
                navigateBack();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        nicknameInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        String nickname = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().nickname;
        String nicknameTips = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().firstReceiverName;
        // A null nickname is shown as empty. The cursor then goes to the end, and submit is
        // enabled only for a non-empty name; e.g. "Amy" puts the cursor at 3 and enables the
        // button.
        nicknameInput.setText(nickname != null ? nickname : "");
        int textLen = nicknameInput.getText().length();
        nicknameInput.setSelection(textLen);
        submitButton.setEnabled(textLen > 0);
        showNicknameTips(nicknameTips);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_modify_nickname);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.personal_nickname_modify_title);
        nicknameInput = (BYDeleteableEditText) findViewById(R.id.et_nickname);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.loadingView);
        nicknameTipsView = (TextView) findViewById(R.id.tv_nickname_tips);
        tipsView = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only this watcher callback does any work: after each edit, submit is enabled exactly when
     * the input has at least one character.
     */
    @Override
    public void afterTextChanged(Editable s) {
        submitButton.setEnabled(nicknameInput.getText().length() > 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the work done there falls inside the trace. The
        // lifecycle overrides below follow the same pattern, with a begin call before super and an
        // end call after it.
        NBSTraceEngine.startTracing(BYModifyNicknameActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYModifyNicknameActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYModifyNicknameActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYModifyNicknameActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYModifyNicknameActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYModifyNicknameActivity.class.getName());
        super.onStop();
    }
}
