/*
 * Bottom-anchored full-screen confirmation for turning off sign-in reminders. The constructor
 * builds the window and wires both buttons right away. Confirming logs an event, runs the optional
 * OnCloseClickListener and then cancels. The cancel button and a tap on the blank area only
 * cancel, without logging or calling back.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class SigninClosePushDialog extends Dialog {

    private TextView closeView;
    private TextView cancelView;

    private Context context;
    /**
     * Optional: when it is null, the close button still logs and cancels.
     */
    private OnCloseClickListener closeClickListener;

    public SigninClosePushDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        // Must come before setContentView, because Android rejects feature requests once content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_signin_close_push);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉半透明背景
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = -1;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // Taps on the blank area cancel, while the two buttons take their own taps.
        findViewById(android.R.id.content).setOnClickListener(v -> SigninClosePushDialog.this.cancel());

        closeView = (TextView) findViewById(R.id.tvClose);
        cancelView = (TextView) findViewById(R.id.tvCancel);

        closeView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_reminddialog_close_button", null, (context instanceof IBiParamSource)?(IBiParamSource) context:null);
            // The callback runs while the dialog is still showing, before cancel is called.
            if(closeClickListener != null) {
                closeClickListener.onClose();
            }
            SigninClosePushDialog.this.cancel();
        });

        cancelView.setOnClickListener(v -> {
            SigninClosePushDialog.this.cancel();
        });
    }

    @Override
    public void show() {
        // Makes a repeated show call do nothing while the dialog is visible.
        if(isShowing()) {
            return;
        }
        super.show();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.closeClickListener = listener;
    }

    /**
     * Lets the caller react only to the confirm button, not to the cancel button or to outside
     * taps.
     */
    public interface OnCloseClickListener {
        void onClose();
    }
}
