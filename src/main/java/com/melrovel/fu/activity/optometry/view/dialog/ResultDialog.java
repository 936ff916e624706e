/*
 * Base class for bottom-anchored result dialogs. A shared shell with a confirm button holds a
 * content area, and each subclass's own layout is inflated into it. The constructor runs
 * setupWindow, then bindListeners, then initViews, so subclasses find their own views in initViews
 * and may use confirmText in their constructors. Confirm dismisses the dialog and then calls the
 * listener, if one was given.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 显示结果征询视图
 */
public abstract class ResultDialog extends Dialog {

    private FrameLayout contentLayout;
    protected TextView confirmText;

    private OnConfirmListener listener;

    public ResultDialog(Context context, OnConfirmListener listener) {
        super(context, R.style.HoloLightDialog);
        this.listener = listener;

        setupWindow();
        bindListeners();
        initViews();
    }

    private void bindListeners() {
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setupWindow() {
        setContentView(R.layout.view_optometry_result__dialog);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        confirmText = (TextView) findViewById(R.id.tv_confirm);

        int width = BYSystemHelper.getScreenWidth(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // getLayoutId and getDialogHeight run during this constructor, before subclass fields are
        // initialized, so their overrides must return constants.
        inflater.inflate(getLayoutId(), contentLayout);

        // Full screen width, with the height converted from dp: 209.3 dp unless a subclass
        // overrides getDialogHeight.
        getWindow().setLayout(width, BYSystemHelper.dp2px(getContext(), getDialogHeight()));
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

    }

    protected abstract int getLayoutId();

    protected float getDialogHeight() {
        return 209.3f;
    }

    /**
     * 初始化视图
     **/
    protected abstract void initViews();

    public interface OnConfirmListener {
        public void onConfirm();
    }
}
