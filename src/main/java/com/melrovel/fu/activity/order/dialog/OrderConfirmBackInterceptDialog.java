/*
 * Shows a centered two-button prompt built from a BackInterceptDialogBean, with an image and a
 * line of text. onCreate sets the content and sizes the window. It then finds the views before
 * wiring clicks and binding data, since both steps use those fields. The positive button only
 * closes the prompt, while the negative one closes it and then calls
 * IClickListener.onNegativeClick.
 */
package com.melrovel.fu.activity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.order.BackInterceptDialogBean;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.blankj.utilcode.util.SizeUtils;

public class OrderConfirmBackInterceptDialog extends Dialog {
    private ImageView imageView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;

    private BackInterceptDialogBean backInterceptBean;

    private IClickListener clickListener;

    public OrderConfirmBackInterceptDialog(@NonNull Context context, BackInterceptDialogBean backInterceptBean) {
        super(context, R.style.TransparentDialog);
        this.backInterceptBean = backInterceptBean;
    }

    private void initViews() {
        imageView = findViewById(R.id.img);
        contentView = findViewById(R.id.tvContent);
        positiveButton = findViewById(R.id.tvPositiveBtn);
        negativeButton = findViewById(R.id.tvNegativeBtn);
        // The positive button gets a bottom-left to top-right gradient of the two given colors,
        // with a 5 dp size converted to pixels.
        positiveButton.setBackground(ByDrawableUtils.createGradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{0xFF8C57FF, 0xFF723AFE},
                SizeUtils.dp2px(5.0F)));
    }

    private void bindActions() {
        ReClickHelper.setOnClickListener(positiveButton, v -> dismiss());
        ReClickHelper.setOnClickListener(negativeButton, v -> {
            // Dismisses before notifying, so the listener runs with the prompt already closing.
            // With no listener set, the tap only closes it.
            dismiss();
            if (clickListener != null) {
                clickListener.onNegativeClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_confirm_back_intercept);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0.6F);
        // Only outside taps are blocked; the dialog stays cancelable by the back key, since
        // setCancelable is not changed here.
        setCanceledOnTouchOutside(false);
        initViews();
        bindActions();
        bindData();
    }

    private void bindData() {
        // With no bean, the image, text and button labels keep their layout defaults while the
        // buttons still work.
        if (backInterceptBean == null) {
            return;
        }
        // Loads the image as a circle, with bg_nopic as the placeholder resource.
        GlideUtil.loadCircleImage(getContext(), backInterceptBean.img, imageView, R.drawable.bg_nopic);
        contentView.setText(backInterceptBean.content);
        positiveButton.setText(backInterceptBean.positiveBtnText);
        negativeButton.setText(backInterceptBean.negativeBtnText);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IClickListener {
        void onNegativeClick();
    }
}
