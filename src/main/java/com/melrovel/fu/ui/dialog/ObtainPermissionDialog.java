/*
 * Shows a small centered dialog from dialog_obtain_permission_inar with a cancel button and a
 * go-open button, and reports each tap to the public listener field. Its layout is set up only in
 * onCreate, which runs when the dialog is first shown, so its views exist only from then on.
 */
package com.melrovel.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ObtainPermissionDialog extends Dialog implements View.OnClickListener {
    public interface OnGoOpenClickListener{
        void onCancel();
        void onGoOpen();
    }

    /**
     * Public and may be left null; both button branches check for null before calling it.
     */
    public OnGoOpenClickListener listener;

    public ObtainPermissionDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    /**
     * Reachable only through the public constructor, which fixes the theme to WrapContentDialog.
     */
    private ObtainPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        int i = view.getId();
        // Cancel dismisses and then reports onCancel; go-open reports onGoOpen but leaves the
        // dialog showing, so closing it at that point is up to the listener.
        if (i == R.id.tv_cancel) {
            this.dismiss();
            if (listener != null){
                listener.onCancel();
            }

        } else if (i == R.id.tv_goOpen) {
            if (listener != null){
                listener.onGoOpen();
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_obtain_permission_inar);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Both dimensions wrap the content and the gravity centers it, so the dialog's size comes
        // from the layout alone.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        setCancelable(true);
        FrameLayout mRootView = findViewById(R.id.rl_rootView);

        // The root gets a solid GradientDrawable with a 2px corner radius, which replaces any
        // background the layout gave it.
        int bgColor = Color.parseColor("#ffffff");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(2);
        // setBackground exists only from API 16 (Jelly Bean); older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRootView.setBackground(drawable);
        } else {
            mRootView.setBackgroundDrawable(drawable);
        }

        TextView mCancel = findViewById(R.id.tv_cancel);
        TextView mGoOpen = findViewById(R.id.tv_goOpen);


        mCancel.setOnClickListener(this);
        mGoOpen.setOnClickListener(this);

    }


}
