/*
 * Centred two-button confirmation dialog. When ReClickHelper allows the tap and a listener is set,
 * the confirm button calls onConfirm and tracks value "1"; the other button tracks value "2" and
 * dismisses. Both buttons track under the same event name and pass the context as a parameter
 * source only when it implements IBiParamSource.
 */
package com.melrovel.coffee.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * 设置仅自己可见的确认弹窗
 */
public class SetOnlySelfLookDialog extends Dialog {

    public interface OnlySelfLookListener {
        void onConfirm();
    }

    public OnlySelfLookListener listener;

    public SetOnlySelfLookDialog(@NonNull Context context) {
        // Uses the WrapContentDialog theme from the base module's R.
        super(context, R.style.WrapContentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melrovel.coffee.R.layout.coffee_dialog_set_only_self_look);
        // Window size and gravity are set after setContentView, and only when a window exists.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The card gets a white background with 5dp rounded corners, set in code.
        findViewById(com.melrovel.coffee.R.id.rootView).setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dp2px(getContext(), 5)));
        findViewById(com.melrovel.coffee.R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler does not dismiss the dialog.
                if (ReClickHelper.canClick()) {
                    if (listener != null) {
                        listener.onConfirm();
                        // Tracking runs after onConfirm, and only when a listener is set.
                        Utils.getBiUtils().getUbUtils().trackUb("shop_manage_only_pop", "1", getContext() instanceof IBiParamSource? (IBiParamSource)getContext():null);
                    }
                }
            }
        });
        findViewById(com.melrovel.coffee.R.id.tvThink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked without any re-click check, then the dialog closes.
                Utils.getBiUtils().getUbUtils().trackUb("shop_manage_only_pop", "2", getContext() instanceof IBiParamSource? (IBiParamSource)getContext():null);
                dismiss();
            }
        });
    }
}
