/*
 * Bottom-anchored full-screen prompt asking the user to turn on sign-in reminders. The constructor
 * sets up the window and buttons at once. The open button logs an event, asks
 * PushPermissionManager to request permission with the stored context, and then cancels. The close
 * icon and blank-area taps cancel without logging or requesting anything.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.threeDaysVisit.util.PushPermissionManager;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class SigninOpenPushDialog extends Dialog {

    private TextView openView;
    private ImageView closeImage;

    /**
     * Used both as the tracking parameter source and as the argument to the permission request.
     */
    private Context context;

    public SigninOpenPushDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        // Requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_signin_open_push);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉半透明背景
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = -1;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        findViewById(android.R.id.content).setOnClickListener(v -> SigninOpenPushDialog.this.cancel());

        openView = (TextView) findViewById(R.id.tvOpen);
        closeImage = (ImageView) findViewById(R.id.imgClose);

        closeImage.setOnClickListener(v -> {
            SigninOpenPushDialog.this.cancel();
        });

        openView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_reminddialog_open_button", null, (context instanceof IBiParamSource)?(IBiParamSource) context:null);
            // The permission request starts before the dialog is cancelled.
            PushPermissionManager.getInstance().requestPermission(context);
            SigninOpenPushDialog.this.cancel();
        });
    }

    @Override
    public void show() {
        // Repeated calls while the dialog is visible do nothing.
        if(isShowing()) {
            return;
        }
        super.show();
    }
}
