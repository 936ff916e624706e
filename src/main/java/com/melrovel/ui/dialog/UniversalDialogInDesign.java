/*
 * Two-button confirmation dialog with a tip message, created only through its Builder, which
 * copies every option onto a new instance. onCreate loads the fixed layout, centres the window at
 * wrap-content size, applies the cancel flags, then initViews looks up the views and bindContent
 * fills them; that order matters because bindContent uses the views initViews finds. Button clicks
 * come back to onClick, which runs the matching Runnable and decides whether to dismiss. Each
 * click is bracketed by NBSActionInstrumentation enter and exit calls.
 */
package com.melrovel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UniversalDialogInDesign extends Dialog implements View.OnClickListener{

    /**
     * 动画
     */
    private int animRes;

    /**
     * 点击边界回退
     */
    private boolean cancelOnTouchOutside;

    /**
     * 点击返回回退
     */
    private boolean cancelable;

    /**
     * 数据
     */
    private boolean singleButton = false;
    private String tipText = "";
    private String leftText = "";
    private String rightText = "";

    private TextView tipView;
    private TextView leftButton;
    private TextView rightButton;
    private View middleDivider;

    private Runnable leftAction;
    private Runnable rightAction;

    private boolean multiLine = false;

    private boolean dismissOnRight = true;
    private boolean dismissOnLeft = true;

    /**
     * Private so instances come only from Builder.build, which sets every field before show
     * triggers onCreate.
     */
    private UniversalDialogInDesign(@NonNull Context context) {
        super(context, R.style.WrapContentDialog);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, UniversalDialogInDesign.this);
        // The exit call is repeated before the early return so enter and exit stay paired.
        if (v == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // With no action the button always dismisses; with an action, the action runs first and
        // the dialog closes only if dismissOnLeft is true, so false leaves it open.
        if (v.getId() == R.id.tvLeftBtn) {
            if (leftAction != null) {
                leftAction.run();
                if (dismissOnLeft) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.tvRightBtn) {
            if (rightAction != null) {
                rightAction.run();
                if (dismissOnRight) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_universal_in_design);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // -1, the Builder default, means no window animation is set here.
            if (this.animRes != -1) {
                window.setWindowAnimations(this.animRes);
            }
        }
        // Both flags default to false in the Builder, so unless enabled neither the back key nor
        // an outside touch closes the dialog.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
        initViews();
        bindContent();
    }


    private void bindContent() {
        // left-align the tip once it is wider than 252dp
        int pxWidth = (int) (tipView.getPaint().measureText(tipText) +0.5F);
        // Adding 0.5 before the int cast rounds the measured width to the nearest pixel, for
        // example 300.6 becomes 301, which is compared against BYSystemHelper.dp2px for 252.
        if(pxWidth>BYSystemHelper.dp2px(getContext(),252.0F))
        {
            tipView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        }
        else
        {
            tipView.setGravity(Gravity.CENTER);
        }
        // When multiLine is false the max-lines setting is left unchanged.
        if (multiLine) {
            this.tipView.setMaxLines(Integer.MAX_VALUE);
        }
        this.tipView.setText(tipText);
        this.leftButton.setText(leftText);
        this.rightButton.setText(rightText);
        // In single-button mode the left button and divider are hidden and get no click listener,
        // leaving the right button, which always gets one, as the only action.
        if (singleButton) {
            this.leftButton.setVisibility(View.GONE);
            this.middleDivider.setVisibility(View.GONE);
        } else {
            this.leftButton.setVisibility(View.VISIBLE);
            this.middleDivider.setVisibility(View.VISIBLE);
            this.leftButton.setOnClickListener(this);
        }
        this.rightButton.setOnClickListener(this);
    }


    private void initViews() {
        LinearLayout rootView = findViewById(R.id.rootView);
        // The rounded white background takes its 5 radius from dp2px computed with the application
        // context rather than the dialog's.
        rootView.setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 5f)));
        tipView = findViewById(R.id.tvTipContent);
        leftButton = findViewById(R.id.tvLeftBtn);
        rightButton = findViewById(R.id.tvRightBtn);
        middleDivider = findViewById(R.id.vMiddleDivider);
    }


    /**
     * Holds its own copies of the options; the defaults here (both cancel flags false, animRes -1,
     * both dismiss flags true) are what build passes on when no setter changes them.
     */
    public static class Builder {
        private boolean singleButton = false;
        private String tipText = "";
        private String leftText = "";
        private String rightText = "";
        private Activity activity;
        private Runnable leftAction;
        private Runnable rightAction;
        private boolean cancelOnTouchOutside = false;
        private boolean cancelable = false;
        private boolean multiLine = false;
        private int animRes = -1;
        private boolean dismissOnRight = true;
        private boolean dismissOnLeft = true;

        /**
         * The Activity is the context the dialog is created with.
         */
        public Builder(@NonNull Activity context) {
            activity = context;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public Builder setDismissOnLeft(boolean dismissOnLeft) {
            this.dismissOnLeft = dismissOnLeft;
            return this;
        }

        public Builder setDismissOnRight(boolean dismissOnRight) {
            this.dismissOnRight = dismissOnRight;
            return this;
        }

        public Builder setLeftAction(Runnable leftAction) {
            this.leftAction = leftAction;
            return this;
        }

        public Builder setRightAction(Runnable rightAction) {
            this.rightAction = rightAction;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setMultiLine(boolean multiLine) {
            this.multiLine = multiLine;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a fresh dialog from the current values, so one Builder can produce
         * several independent dialogs; the Runnables are shared by reference.
         */
        public UniversalDialogInDesign build() {
            UniversalDialogInDesign dialog = new UniversalDialogInDesign(activity);
            dialog.singleButton = this.singleButton;
            dialog.tipText = this.tipText;
            dialog.leftText = this.leftText;
            dialog.rightText = this.rightText;
            dialog.leftAction = this.leftAction;
            dialog.rightAction = this.rightAction;
            dialog.cancelOnTouchOutside = this.cancelOnTouchOutside;
            dialog.cancelable = this.cancelable;
            dialog.multiLine = this.multiLine;
            dialog.animRes = this.animRes;
            dialog.dismissOnLeft = this.dismissOnLeft;
            dialog.dismissOnRight = this.dismissOnRight;
            return dialog;
        }
    }
}
