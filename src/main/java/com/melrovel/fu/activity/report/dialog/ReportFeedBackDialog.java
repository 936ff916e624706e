/*
 * A bottom-sheet dialog that lets a user mark a report as solved or not, add up to 500 characters
 * of text, and submit both with the report id. The constructor runs initView once to set things
 * up. After that, clicks go through onClick, which records the choice in isSatisfied and posts the
 * form under netTag. On success it posts a list refresh event and closes the dialog. dismiss
 * cancels requests under that tag and removes the keyboard listener registered during setup.
 */
package com.melrovel.fu.activity.report.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.ReportListActivity;
import com.melrovel.fu.activity.report.bean.ReportFeedBackDialogModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ReportFeedBackDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final LoadingDialog loadingDialog;
    /**
     * Includes hashCode, so each instance gets its own tag and dismiss cancels only this dialog's
     * requests.
     */
    private final String netTag;

    private ImageView closeView;
    private RelativeLayout yesLayout;
    private RelativeLayout noLayout;
    private TextView confirmButton;
    private EditText contentEdit;
    private TextView countText;
    private LinearLayout rootLayout;

    /**
     * 是否满意 0否 1是
     */
    private String isSatisfied = "1";
    /**
     * Null until setReportId is called; it is read only when confirm is pressed.
     */
    private String reportId;

    public ReportFeedBackDialog(@NonNull Activity activity) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        netTag = ReportFeedBackDialog.class.getSimpleName() + "net_tag_" + hashCode();
        loadingDialog = new LoadingDialog(activity);
        initView();
    }

    @Override
    public void dismiss() {
        // Stops pending requests under this dialog's tag before the window goes away.
        Net.cancelRequests(netTag);
        // Pairs with the registration in initView, which registers on the activity's window and
        // therefore outlives this dialog unless removed here.
        KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Only the initial press is checked, so a drag that starts inside and ends outside does
        // not hide the keyboard. The event is passed on in either case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(ev)) {
                KeyboardUtils.hideSoftInput(getWindow());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击是否在dialog外
     */
    public boolean isTouchOutside(MotionEvent event) {
        if (rootLayout != null) {
            int[] location = new int[]{0, 0};
            rootLayout.getLocationOnScreen(location);
            int left = location[0], top = location[1];
            int bottom = top + rootLayout.getHeight();
            int right = left + rootLayout.getWidth();
            // The strict comparisons make a touch exactly on an edge count as outside. Raw
            // coordinates are screen based, matching getLocationOnScreen.
            return !(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom);
        } else {
            // Before the root layout is bound, no touch counts as outside.
            return false;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // isSatisfied uses "1" for satisfied and "0" for not. The selected state of the two
        // layouts is kept in step with it in each branch.
        switch (v.getId()) {
            case R.id.close:
                UBReportUtils.reportEvent("hg_report_appraise_back", "", activity);
                dismiss();
                break;
            case R.id.llDialogYes:
                isSatisfied = "1";
                UBReportUtils.reportEvent("hg_report_appraise_solve", "type=0", activity);
                yesLayout.setSelected(true);
                noLayout.setSelected(false);
                break;
            case R.id.llDialogNo:
                isSatisfied = "0";
                UBReportUtils.reportEvent("hg_report_appraise_solve", "type=1", activity);
                yesLayout.setSelected(false);
                noLayout.setSelected(true);
                break;
            case R.id.dialogFeedBackConfirm:
                // Rapid repeat taps are dropped. The exit call before the early return keeps every
                // instrumentation enter paired with an exit.
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Shown before the request and hidden again in both callbacks.
                loadingDialog.show();
                UBReportUtils.reportEvent("hg_report_appraise_submit_button", "", activity);
                TextSignParams params = new TextSignParams();
                params.put("reportId", reportId);
                params.put("isSatisfied", isSatisfied);
                // The text is trimmed; when it is null the content key is left out.
                if (contentEdit.getText() != null) {
                    params.put("content", contentEdit.getText().toString().trim());
                }
                Net.postWithTag(API.REPORT_FEEDBACK_SUBMIT, params, new GsonCallback2<ReportFeedBackDialogModel>(ReportFeedBackDialogModel.class) {
                    @Override
                    public void onSuccess(ReportFeedBackDialogModel model) throws Exception {
                        loadingDialog.dismiss();
                        if (model == null) {
                            return;
                        }
                        // Only result "1" counts as success: it toasts, asks the report list to
                        // refresh and closes the dialog. Any other result only shows the toast,
                        // and the dialog stays open for another try.
                        if (StringUtils.equals("1", model.result)) {
                            BYMyToast.makeShortToast(BYApplication.getContext(), model.toastContent).show();
                            EventBusUtil.post(new ReportListActivity.RefreshListEvent());
                            ReportFeedBackDialog.this.dismiss();
                        } else {
                            BYMyToast.makeShortToast(BYApplication.getContext(), model.toastContent).show();
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        loadingDialog.dismiss();
                        // An error without a message only hides the loading dialog.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
                        }
                    }
                }, netTag);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void initView() {
        setContentView(R.layout.dialog_report_feedback);
        // Full width, content height, pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        // Outside taps do not close the dialog; dispatchTouchEvent uses them to hide the keyboard
        // instead.
        setCanceledOnTouchOutside(false);
        closeView = findViewById(R.id.close);
        confirmButton = findViewById(R.id.dialogFeedBackConfirm);
        contentEdit = findViewById(R.id.dialogEtCommentContent);
        countText = findViewById(R.id.tvEditCount);
        yesLayout = findViewById(R.id.llDialogYes);
        noLayout = findViewById(R.id.llDialogNo);
        rootLayout = findViewById(R.id.llDialogRoot);

        // Matches the default isSatisfied of "1".
        yesLayout.setSelected(true);
        yesLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing to 499 characters shows "499/500" in grey. Pasting to 520 cuts
                // the text to 500 and moves the cursor to the end. That setText runs this method
                // again with exactly 500, which takes the else branch without cutting, so the
                // re-entry stops after one step.
                if (s.length() < 500) {
                    countText.setText(String.format("%1$d/500", s.length()));
                    countText.setTextColor(0xff999999);
                } else {
                    if (s.length() > 500) {
                        contentEdit.setText(s.subSequence(0, 500));
                        if (contentEdit.getText() != null) {
                            contentEdit.setSelection(contentEdit.getText().length());
                        }
                    }
                    countText.setText("500/500");
                    countText.setTextColor(0xfff24646);
                }
            }
        });
        // Height 0 means the keyboard has closed, so the panel goes back to y 0. Any other height
        // moves it to a y of 70dp.
        KeyboardUtils.registerSoftInputChangedListener(activity, height -> {
            if (height == 0) {
                rootLayout.setY(0);
            } else {
                rootLayout.setY(SizeUtils.dp2px(70.0F));
            }
        });
    }

    /**
     * Call before the dialog can be confirmed; the value is sent as the reportId parameter.
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
