/*
 * Shows a non-cancelable confirmation dialog. When its confirm button is tapped, it overlays a
 * loading bar sized to the confirm container and then calls OnBottomBtnClickListener.onConfirm().
 * setTexts only stores the texts, and show() applies them once the views exist, so setTexts must
 * be called before show() to take effect. The caller ends the flow with hideLoadingAndDismiss(),
 * because back presses and outside touches cannot close the dialog.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.ReClickHelper;

public class BYConfirmDialogWithLoading extends Dialog {

    private LinearLayout confirmContainer;
    private TextView tipView,sureView;
    private BYLoadingProgressBar loadingBar;
    public OnBottomBtnClickListener bottomBtnListener;
    private String tipText,sureText;

    public BYConfirmDialogWithLoading(@NonNull Context context) {
        this(context, R.style.UploadResourceDialog);
    }
    public BYConfirmDialogWithLoading(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Copies the confirm container's current size into the loading bar's layout params so the bar
     * covers the container. The cast needs the bar's parent to be a FrameLayout. Only heights are
     * compared, so a change in width alone is not copied. Example: a 900x240 container and a bar
     * of height 0 give the bar 900x240.
     */
    private void syncLoadingSize() {
        if (loadingBar.getHeight()!=confirmContainer.getHeight()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingBar.getLayoutParams();
            lp.height = confirmContainer.getHeight();
            lp.width = confirmContainer.getWidth();
            loadingBar.setLayoutParams(lp);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_confirm_withloading_dialog);
        //设置宽度全屏显示
        Window window=getWindow();

        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        // Together with the next call, this stops back presses and outside taps from closing the
        // dialog, so it closes only through calls from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setAttributes(layoutParams);

        tipView = findViewById(R.id.tipContent);
        sureView = findViewById(R.id.sureView);
        confirmContainer = findViewById(R.id.confirmContainer);
        loadingBar = findViewById(R.id.progressBar);

        sureView.setOnClickListener(v -> {
            // Taps do nothing until a listener is set, and also when ReClickHelper.canClick()
            // rejects them.
            if (bottomBtnListener != null && ReClickHelper.canClick()) {
                // The size is synced at tap time, after layout has run, so the container reports
                // its real size.
                syncLoadingSize();
                if (loadingBar.getVisibility() != View.VISIBLE) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                bottomBtnListener.onConfirm();
            }
        });

    }
    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so tipView and sureView exist before the
        // texts are set. Empty texts keep the layout's own defaults.
        super.show();
        if (!TextUtils.isEmpty(tipText)) {
            tipView.setText(tipText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureView.setText(sureText);
        }
    }

    /**
     * Needs a prior show(), because loadingBar is only assigned in onCreate.
     */
    public void hideLoadingAndDismiss() {
        if (loadingBar.getVisibility() != View.GONE) {
            loadingBar.setVisibility(View.GONE);
        }
        dismiss();
    }

    public void setTexts(@NonNull String tip,@NonNull String sure) {
        tipText = tip;
        sureText = sure;
    }
    public interface OnBottomBtnClickListener {
        void onConfirm();
    }

}
