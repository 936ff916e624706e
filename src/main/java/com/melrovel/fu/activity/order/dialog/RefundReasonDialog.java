/*
 * Lists refund reasons as radio buttons in a bottom sheet and reports the chosen RefundReason
 * through ReasonClickListener. Each button carries its reason as its tag, and the group's
 * checked-change listener reads it back. Without multiSelect, checking a reason reports it and
 * closes the sheet at once. With multiSelect, the choice is stored and the submit bar reports it,
 * or shows a toast if nothing has been picked yet. A RadioGroup checks one button at a time, so
 * multiSelect mode still keeps only the last checked reason.
 */
package com.melrovel.fu.activity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.RefundReason;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;

import java.util.List;

/**
 * Description:申请售后-售后理由单选或多选弹窗
 */
public class RefundReasonDialog extends Dialog {

    // 按钮组
    private RadioGroup reasonGroup;
    // 确定提交按钮
    private LinearLayout submitLayout;

    private List<RefundReason> reasons;
    private boolean multiSelect;
    private Context context;

    private ReasonClickListener clickListener;
    /**
     * Reason last checked in multiSelect mode. It stays null until a button is checked, which
     * makes submit show the toast instead.
     */
    private RefundReason selectedReason;

    public RefundReasonDialog(@NonNull Context context, List<RefundReason> reasons, boolean multiSelect, ReasonClickListener clickListener) {
        super(context);
        this.context = context;
        this.reasons = reasons;
        this.multiSelect = multiSelect;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refund_reason);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // 设置窗口弹出动画
            dialogWindow.setWindowAnimations(R.style.anim_dialog_bottom);
            WindowManager.LayoutParams lps = dialogWindow.getAttributes();
            // 设置位置
            lps.gravity = Gravity.BOTTOM;
            lps.width = WindowManager.LayoutParams.MATCH_PARENT;
            lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Zero decor padding together with MATCH_PARENT width lets the sheet reach the screen
            // edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // 设置窗口大小
            dialogWindow.setAttributes(lps);
            // 遮罩变暗
            dialogWindow.setDimAmount(0.6f);
        }
        // Neither the back key nor outside taps close the dialog; only the close image, a choice
        // or submit do.
        setCancelable(false);

        initViews();
        bindListeners();
        setupViews();
    }

    private void initViews() {
        reasonGroup = findViewById(R.id.rgReason);
        submitLayout = findViewById(R.id.llSubmit);
    }

    private void bindListeners() {
        findViewById(R.id.imageClose).setOnClickListener(view -> dismiss());
        // 回调监听
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The buttons are added without ids, and RadioGroup gives each one a generated id
                // when it is added, so this lookup finds the checked button.
                RadioButton checkedButton = findViewById(group.getCheckedRadioButtonId());
                RefundReason selectedReason = (RefundReason) checkedButton.getTag();

                if (multiSelect) {
                    RefundReasonDialog.this.selectedReason = selectedReason;
                    showSubmit();
                } else {
                    // In single-select mode nothing is reported or closed here when no listener is
                    // set; the button's own click handler closes the sheet instead.
                    if (clickListener != null) {
                        clickListener.onReasonClick(selectedReason);
                        dismiss();
                    }
                }
            }
        });
        // The submit bar is visible only in multiSelect mode. It reports the stored reason, or
        // shows a toast when none has been checked.
        submitLayout.setOnClickListener(view -> {
            if (hasSelection()) {
                if (clickListener != null) {
                    clickListener.onReasonClick(selectedReason);
                }
                dismiss();
            } else {
                BYMyToast.makeShortToast(context, "请选择申请原因").show();
            }
        });
    }

    private boolean hasSelection() {
        return selectedReason != null;
    }

    /**
     * 展示提交按钮
     */
    private void showSubmit() {
        // The layout is already visible in multiSelect mode from updateSubmitVisibility; this sets
        // a different background once a reason is chosen.
        submitLayout.setVisibility(View.VISIBLE);
        submitLayout.setBackgroundResource(R.drawable.shape_corners_1dp_solid_7f4395);
    }

    private void setupViews() {
        updateSubmitVisibility();
        addReasonButtons();
    }

    /**
     * 初始化提交按钮是否展示
     */
    private void updateSubmitVisibility() {
        if (multiSelect) {
            submitLayout.setVisibility(View.VISIBLE);
        } else {
            submitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加 RadioButton 到 RadioGroup 中 RadioButton包括成员的样式和绑定的数据
     */
    private void addReasonButtons() {
        // A null or empty list adds no buttons, so the group stays empty and nothing can be
        // chosen.
        if (reasons != null && !reasons.isEmpty()) {
            for (RefundReason reason : reasons) {
                RadioButton button = createReasonButton();
                button.setTag(reason);
                button.setText(reason.refundReasonDescribe);
                reasonGroup.addView(button);
            }
        }
    }

    /**
     * 初始化RadioButton
     */
    private RadioButton createReasonButton() {
        RadioButton button = new RadioButton(context);
        // Each row is full width and 50 dp tall with 12 dp right padding. The check mark is drawn
        // on the right from selector_check in place of the default radio circle.
        button.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 50.0F)));
        button.setPadding(0, 0, BYSystemHelper.dp2px(context, 12.0F), 0);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_check, 0);
        button.setButtonDrawable(null);
        button.setChecked(false);
        button.setTextColor(0xFF4A4A4A); // 设置文本颜色
        button.setTextSize(13);
        button.setMaxLines(1);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setGravity(Gravity.CENTER_VERTICAL);
        // A click toggles the button before this handler runs, so the group's listener has already
        // fired. In single-select mode this handler also dismisses, which closes the sheet even
        // without a clickListener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 不是多选则点击后关闭弹窗
                if (button.isChecked() && !multiSelect) {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * 构建当前类的实例
     *
     * @param context       上下文
     * @param reasons       选项列表
     * @param multiSelect   是否多选
     * @param clickListener 按钮按下回调
     * @return 当前类实例
     */
    public static RefundReasonDialog newInstance(@NonNull Context context, List<RefundReason> reasons, boolean multiSelect, ReasonClickListener clickListener) {
        // A plain wrapper around the constructor; the views are built later, in onCreate.
        return new RefundReasonDialog(context, reasons, multiSelect, clickListener);
    }

    /**
     * Receives the RefundReason tagged on the checked button, either at once or from submit.
     */
    public interface ReasonClickListener {
        void onReasonClick(RefundReason selectedReason);
    }
}
