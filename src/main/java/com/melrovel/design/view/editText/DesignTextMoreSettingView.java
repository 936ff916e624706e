/*
 * Offers reset and delete actions for a text preset. Each button builds a two-button confirmation
 * dialog, and only the left, confirming button notifies the DesignTextMoreListener. The dialogs
 * are built from the hosting Context cast to Activity, so this view must be inflated in an
 * Activity context.
 */
package com.melrovel.design.view.editText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DesignTextMoreSettingView extends FrameLayout implements View.OnClickListener {
    private LinearLayout resetButton;
    private LinearLayout deleteButton;

    /**
     * Set through setDesignTextMoreListener; while it is null, confirming a dialog notifies no
     * one.
     */
    private DesignTextMoreListener listener;

    public interface DesignTextMoreListener {
        void onReset();

        void onDelete();
    }

    public DesignTextMoreSettingView(@NonNull Context context) {
        this(context, null);
    }

    public DesignTextMoreSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignTextMoreSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_design_text_more, this);
        initViews();
    }

    private void initViews() {
        resetButton = findViewById(R.id.resetDesignText);
        deleteButton = findViewById(R.id.deleteDesignText);

        // Both buttons share one onClick handler and are told apart by view id.
        resetButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks wrap the whole handler; the exit hook runs after either branch
        // and also for any other id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (R.id.resetDesignText == v.getId()) {
            // A fresh dialog is built on every tap. The Runnable defers onReset until the user
            // confirms, and the cast throws ClassCastException if the context is not an Activity.
            Dialog dialog = createResetDialog((Activity) getContext(), () -> {
                if (null != listener) {
                    listener.onReset();
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (R.id.deleteDesignText == v.getId()) {
            // The Runnable defers onDelete until the user confirms.
            Dialog dialog = createDeleteDialog((Activity) getContext(), () -> {
                if (null != listener) {
                    listener.onDelete();
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setDesignTextMoreListener(DesignTextMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 创建“删除文字”dialog
     */
    private Dialog createDeleteDialog(@NonNull Activity toBeStoredActivity, Runnable runnable) {
        UniversalDialogInDesign.Builder dialogBuilder = new UniversalDialogInDesign.Builder(toBeStoredActivity);
        dialogBuilder.setTipText("确认删除文字预设，删除后所有设置将不会保留");
        dialogBuilder.setSingleButton(false);
        dialogBuilder.setLeftText("删除");
        dialogBuilder.setRightText("我再想想");
        dialogBuilder.setLeftAction(runnable);
        dialogBuilder.setCancelOnTouchOutside(true);
        dialogBuilder.setCancelable(true);
        return dialogBuilder.build();
    }

    /**
     * 创建“重置”dialog
     */
    private Dialog createResetDialog(@NonNull Activity toBeStoredActivity, Runnable runnable) {
        UniversalDialogInDesign.Builder dialogBuilder = new UniversalDialogInDesign.Builder(toBeStoredActivity);
        dialogBuilder.setTipText("确认恢复文字预设，恢复后所有设置将回到初始状态");
        dialogBuilder.setSingleButton(false);
        dialogBuilder.setLeftText("恢复");
        dialogBuilder.setRightText("我再想想");
        dialogBuilder.setLeftAction(runnable);
        dialogBuilder.setCancelOnTouchOutside(true);
        dialogBuilder.setCancelable(true);
        return dialogBuilder.build();
    }
}
