/*
 * Shows a share code in a centered dialog with paste and cancel buttons and copies that code to
 * the clipboard. newInstance builds the dialog with the library's dialog theme, and setting the
 * code copies it right away, before the dialog is shown. Clicks are forwarded to the listeners,
 * which decide whether to dismiss, since the dialog never dismisses itself.
 */
package com.melrovel.share.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.share.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShareCommandDialog extends Dialog implements View.OnClickListener {

    private TextView commandText;
    private String command;
    private OnPastClickListener pasteListener;
    private OnCancleClickListener cancelListener;

    public interface OnPastClickListener {
        void onPaste(ShareCommandDialog dialog, String pwd);
    }

    public interface OnCancleClickListener {
        void onCancel(ShareCommandDialog dialog);
    }

    private ShareCommandDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * 提供静态创建Dialog的方法，设置口令时会复制到剪贴板
     */
    public static ShareCommandDialog newInstance(Activity activity, String command, OnPastClickListener pasteListener, OnCancleClickListener cancelListener) {
        ShareCommandDialog dialog = new ShareCommandDialog(activity, R.style.ThirdLibShareDialog);
        dialog.setCommand(command);
        dialog.setPasteListener(pasteListener);
        dialog.setCancelListener(cancelListener);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tvPaste) {
            // If no listener is set the button does nothing, and the dialog stays open either way.
            if (null != pasteListener) {
                pasteListener.onPaste(this, command);
            }

        } else if (id == R.id.tvCancel) {
            if (null != cancelListener) {
                cancelListener.onCancel(this);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_command);

        commandText = findViewById(R.id.tvCommand);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvPaste).setOnClickListener(this);
        // The text view is filled only here. A later setCommand updates the clipboard and the
        // value passed to onPaste, but not the text shown.
        commandText.setText(command);
    }

    @Override
    public void show() {
        // Sizing is applied after super.show() and reapplied on every show.
        super.show();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus 30dp on each side. At density 3 on a 1080px screen the
        // padding is 90px, so the dialog is 900px wide.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        int dialogWidth = screenWidth - padding * 2;
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = dialogWidth;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding lets the content span the computed width instead of being
        // inset by the window background.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(dialogParams);
    }

    public void setCommand(String command) {
        this.command = command;
        copyCommand();
    }

    public void setPasteListener(OnPastClickListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    public void setCancelListener(OnCancleClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 复制 command
     */
    private void copyCommand() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a fixed Chinese label; with no clipboard service the copy is skipped
        // silently.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("优品汇分享口令", command);
            clipboard.setPrimaryClip(clip);
        }
    }
}
