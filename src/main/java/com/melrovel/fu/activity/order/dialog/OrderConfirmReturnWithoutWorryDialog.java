/*
 * Shows a centered image dialog built from a ReturnWithoutWorryBean, with one button that closes
 * it. onCreate sets the content and the window size. It then finds the views before wiring the
 * button and loading the image, since both steps use those fields. The back key and outside taps
 * also close it.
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
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.blankj.utilcode.util.SizeUtils;

public class OrderConfirmReturnWithoutWorryDialog extends Dialog {
    private ImageView imageView;
    private TextView button;

    private ReturnWithoutWorryBean returnBean;

    public OrderConfirmReturnWithoutWorryDialog(@NonNull Context context, ReturnWithoutWorryBean returnBean) {
        super(context, R.style.TransparentDialog);
        this.returnBean = returnBean;
    }

    private void initViews() {
        imageView = findViewById(R.id.img);
        button = findViewById(R.id.tvBtn);
        // The button gets a bottom-left to top-right gradient of the two given colors, with a 5 dp
        // size converted to pixels.
        button.setBackground(ByDrawableUtils.createGradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{0xFF8C57FF, 0xFF723AFE},
                SizeUtils.dp2px(5.0F)));
    }

    private void bindData() {
        // With no bean the image keeps its layout default; the button still closes the dialog.
        if (returnBean == null) {
            return;
        }
        // The image source comes from dialogBg and is loaded as a circle, with bg_nopic as the
        // placeholder.
        GlideUtil.loadCircleImage(getContext(), returnBean.dialogBg, imageView, R.drawable.bg_nopic);
    }

    private void bindActions() {
        ReClickHelper.setOnClickListener(button, v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_confirm_return_without_worry);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0.6F);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        bindActions();
        bindData();
    }
}
