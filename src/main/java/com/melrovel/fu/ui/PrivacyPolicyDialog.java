/*
 * Shows a centred, full-width privacy consent dialog with a cancel button, an OK button and two
 * text links. onCreate inflates the layout, sizes the window, binds the four views and makes this
 * dialog their single click listener. onClick then routes each tap by view id. The two buttons
 * close the dialog and call back the matching listener, while the two links open a fixed web page
 * in H5WebActivity and leave the dialog open.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    /**
     * Assigned in bindViews, so they stay null until onCreate has run; the listeners, by contrast,
     * may be set before the dialog is shown.
     */
    private Button btnCancel, btnOk;
    private TextView tvUserAgreement, tvPrivacyPolicy;
    private OnOKListener okListener;
    private OnCancleListener cancleListener;
    /**
     * Kept so onClick can start H5WebActivity from the same context the dialog was built with.
     */
    private Context context;

    public interface OnOKListener {
        void onOK();
    }

    public interface OnCancleListener {
        void onCancle();
    }

    /**
     * Either listener may be null; onClick checks before calling, so a null listener just means
     * that button only closes the dialog.
     */
    public static PrivacyPolicyDialog create(Activity activity, OnOKListener listener, OnCancleListener cancleListener) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.setOnOKListener(listener);
        dialog.setOnCancleListener(cancleListener);
        return dialog;
    }

    public PrivacyPolicyDialog(@NonNull Context context) {
        // The dialog takes the TransparentDialog style as its theme.
        super(context, R.style.TransparentDialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before bindViews, since findViewById searches the inflated
        // layout, and the views must be bound before setClickListeners uses them.
        setContentView(R.layout.dialog_privacypolicy);
        setWindowLayout();
        bindViews();
        setClickListeners();
    }


    public void setOnOKListener(OnOKListener listener) {
        this.okListener = listener;
    }

    public void setOnCancleListener(OnCancleListener listener) {
        this.cancleListener = listener;
    }

    private void bindViews() {
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = findViewById(R.id.tv_privacypolicy);
        btnCancel = findViewById(R.id.btn_cancle);
        btnOk = findViewById(R.id.btn_ok);
    }

    private void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Full width with wrap-content height, so the window is only as tall as the layout needs
        // and sits in the vertical centre.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void setClickListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket every click, including taps that
        // ReClickHelper rejects.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Nothing below runs unless ReClickHelper.canClick() returns true.
        if (ReClickHelper.canClick()) {
            if (v.getId() == R.id.btn_cancle) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closed.
                dismiss();
                if (cancleListener != null) {
                    cancleListener.onCancle();
                }
            } else if (v.getId() == R.id.btn_ok) {
                dismiss();
                if (okListener != null) {
                    okListener.onOK();
                }
            } else if (v.getId() == R.id.tv_user_agreement) {
                // The links do not dismiss, so the dialog is still showing when the user comes
                // back from the web page.
                H5WebActivity.start(context, "https://news.shop.example/termsAndPrivacy/AndroidAndPC/agreement.html");
            } else if (v.getId() == R.id.tv_privacypolicy) {
                H5WebActivity.start(context, "https://news.shop.example/termsAndPrivacy/AndroidAndPC/privacyPolicy.html");
            }
        }
        NBSActionInstrumentation.onClickEventExit();

    }


}
