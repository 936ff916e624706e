/*
 * Shows a modal tip overlay with a message and one confirm button, drawn as a full-size view added
 * to the activity's content frame rather than a system dialog. The constructor inflates the
 * layout, fills both texts and leaves the view hidden and detached. show() attaches it and makes
 * it visible, and a confirm click calls the listener before dismiss() hides and removes it. Every
 * instance carries the same view id, so find() and isShowing() can reach an attached overlay
 * through the content frame using only the activity.
 */
package com.melrovel.fu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * BYTipsDlg  最简单的提示弹窗，只有一个确定按钮
 */
@SuppressLint("WrongViewCast")
public class BYTipsDlg extends FrameLayout {

    /**
     * Returns the view holding this class's id under the content frame, or null when none is
     * attached; the cast assumes the view found there is an instance of this class.
     */
    public static BYTipsDlg find(Activity activity) {
        FrameLayout parentLayout = getRootLayout(activity);
        return (BYTipsDlg)parentLayout.findViewById(R.id.by_tips_dlg);
    }

    /**
     * True only when an attached overlay with this id exists and its visibility is VISIBLE.
     */
    public static boolean isShowing(Activity activity) {
        BYTipsDlg dlg = find(activity);
        if (null == dlg) {
            return false;
        }

        return dlg.isVisible();
    }

    public interface BYTipsDlgListener {
        void onConfirm();
    }

    private TextView contentText;
    private TextView sureView;

    private BYTipsDlgListener listener;
    private FrameLayout parentLayout;

    /**
     * Inflates nothing and sets no parentLayout, while show() needs parentLayout, which only the
     * four-argument constructor sets.
     */
    public BYTipsDlg(Context context) {
        super(context);
    }

    /**
     * A null or empty content clears the message, and a null or empty sure label falls back to the
     * default confirm text.
     */
    public BYTipsDlg(Activity activity, String content, String sure, BYTipsDlgListener listener) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.by_tips_dialog, this, true);

        contentText = (TextView)findViewById(R.id.tipContent);
        sureView = (TextView)findViewById(R.id.sureView);

        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        else {
            contentText.setText("");
        }
        if (!TextUtils.isEmpty(sure)) {
            sureView.setText(sure);
        }
        else {
           sureView.setText("确定");
        }
        // The listener runs before dismiss(), so it sees the overlay still attached; with a null
        // listener the click only dismisses.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != BYTipsDlg.this.listener) {
                    BYTipsDlg.this.listener.onConfirm();
                }
                BYTipsDlg.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.listener = listener;

        // Starts hidden and detached; show() later adds it to the content frame, where
        // MATCH_PARENT makes it cover the whole frame.
        this.setVisibility(GONE);
        parentLayout = getRootLayout(activity);

        ViewGroup.LayoutParams vl = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(vl);
        this.setId(R.id.by_tips_dlg);
    }

    public static BYTipsDlg showDialog(Activity activity, String content, String sure, BYTipsDlgListener listener) {
        BYTipsDlg dlg = new BYTipsDlg(activity, content, sure, listener);
        dlg.show();
        return dlg;
    }

    public boolean isVisible() {
        int v = getVisibility();
        return (v == VISIBLE);
    }

    /**
     * Returns early when already attached, so repeated calls never add the view twice.
     */
    public void show() {
        if (null != getParent()) {
            return;
        }
        parentLayout.addView(this);
        setVisibility(VISIBLE);
    }

    /**
     * A detached overlay is left alone, making a second dismiss a no-op.
     */
    public void dismiss() {
        if (null == this.getParent()) {
            return;
        }
        setVisibility(GONE);
        parentLayout.removeView(this);
    }

    /**
     * Consuming every touch keeps taps from reaching the views beneath, and touches outside the
     * button don't close the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * android.R.id.content is the frame holding the activity's content view; the cast relies on it
     * being a FrameLayout.
     */
    private static FrameLayout getRootLayout(Activity activity) {
        return (FrameLayout)activity.findViewById(android.R.id.content);
    }
}
