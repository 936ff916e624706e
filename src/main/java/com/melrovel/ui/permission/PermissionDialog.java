/*
 * Wraps an Android Dialog whose content is inflated from a layout resource, sized to 80% of the
 * screen width and shown only over an Activity. Callers construct it with a context and a style,
 * then call setLayout, which creates the dialog. setCancelable, setOnDismissListener and
 * bindViewListener act only on what setLayout created, and each returns this for chaining. show
 * and dismiss first check the weakly held context, and they log exceptions instead of rethrowing
 * them.
 */
package com.melrovel.ui.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class PermissionDialog {
    private final static String TAG = "PermissionDialog";

    /**
     * Used when the constructor gets a style of 0 or below; because it is static, changing it
     * affects every later setLayout call.
     */
    public static int defaultStyle = R.style.WrapContentDialog;
    private WeakReference<Context> contextRef;
    private View contentView;
    private Dialog dialog;
    private int style;

    /**
     * 设置style之后需要再执行setLayout
     */
    public PermissionDialog(Context context, int style) {
        this.contextRef = new WeakReference<>(context);
        this.style = style;
    }

    /**
     * 设置弹出框的布局
     */
    public PermissionDialog setLayout(int layout) {
        // A layout id of 0 or below, or a cleared context, leaves dialog null, so the later
        // setters and show do nothing.
        if (layout > 0 && contextRef != null) {
            Context context = contextRef.get();
            if (context == null) {
                return this;
            }
            contentView = LayoutInflater.from(context).inflate(layout, null);


            if (style <= 0) {
                dialog = new Dialog(context, defaultStyle);
            } else {
                dialog = new Dialog(context, style);
            }
            if (contentView != null) {
                // For example, a 1080 px wide screen gives 864 px; the height wraps the content.
                int sW = (int) (BYSystemHelper.getScreenWidth(context) * 0.8);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sW, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(params);
                dialog.setContentView(contentView);
            }

        }
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        if (isShowing()) {
            return;
        }
        if (contextRef != null && contextRef.get() != null) {
            // 只有在Activity中才显示
            if (contextRef.get() instanceof Activity) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    Utils.getLogUtils().logDebugWithTag(TAG, "show e = " + e.toString());
                }
            }
        }
    }


    public PermissionDialog setCancelable(boolean b) {
        if (dialog != null) {
            dialog.setCancelable(b);
        }
        return this;
    }

    public PermissionDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }

        return this;
    }

    /**
     * This only takes effect after setLayout, because contentView is null until then.
     */
    public PermissionDialog bindViewListener(ViewListener viewListener) {
        if (viewListener != null && contentView != null) {
            viewListener.onBind(contentView, PermissionDialog.this);
        }
        return this;
    }

    public interface ViewListener {
        void onBind(View view, PermissionDialog dialog);
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        // If the dialog is not showing, it is kept. After a successful dismiss it is nulled, so
        // showing again needs another setLayout.
        if (contextRef != null && contextRef.get() != null && isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                Utils.getLogUtils().logDebugWithTag(TAG, "dismiss e = " + e.toString());
            }
        }
    }
}
