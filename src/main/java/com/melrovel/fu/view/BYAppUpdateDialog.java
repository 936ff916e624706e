/*
 * Shows a modal update prompt: the constructor inflates the layout, wires both buttons to this
 * object and builds a non-cancelable dialog 80% of the screen width, and show(content) fills a
 * scrollable text view and opens it. A tap on either button is handed to the caller's listener
 * with the tapped view, then the dialog closes. The context must be an Activity, because it is
 * cast for the screen-width lookup.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BYAppUpdateDialog implements View.OnClickListener {

    private TextView contentTextView;
    private TextView nowTextView;
    private TextView laterTextView;

    private Dialog dialog;

    private Context context;

    private OnDialogClickListener listener;

    public BYAppUpdateDialog(Context context, OnDialogClickListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_update, null);
        contentTextView = (TextView) v.findViewById(R.id.tv_content);
        // Long content scrolls inside the text view instead of stretching the dialog.
        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        nowTextView = (TextView) v.findViewById(R.id.tv_now);
        laterTextView = (TextView) v.findViewById(R.id.tv_later);
        nowTextView.setOnClickListener(this);
        laterTextView.setOnClickListener(this);

        dialog = new Dialog(context, R.style.dialog_base);
        dialog.setContentView(v);
        // The back key and outside taps do nothing, so the dialog closes only through a button or
        // dismiss().
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // E.g. a 1080 px wide screen gives an 864 px window; a non-Activity context makes the cast
        // throw ClassCastException.
        lp.width = (int) (BYSystemHelper.getScreenWidth((Activity) context) * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The listener must be non-null and tells the two buttons apart by the view passed in; the
        // dialog is dismissed after it returns, whichever button was tapped.
        listener.onClick(view);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    public void show(String content) {
        contentTextView.setText(content);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnDialogClickListener {
        public void onClick(View v);
    }
}
