/*
 * Shows a confirm-or-cancel delete overlay as a full-size view attached directly to the activity's
 * content frame, not as a separate window. showDialog builds one and attaches it. The sure button,
 * the cancel button and an outside tap each report once to BYDeleteListener, with true only for
 * the sure button, and then detach the view. findDialog and isDialogShowing find an attached
 * instance through the fixed view id set in the constructor, which lets the host activity close it
 * on back.
 */
package com.melrovel.fu.activity.mine.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@SuppressLint("WrongViewCast")
public class BYDeleteDialog extends FrameLayout {

    private BYDeleteListener listener;
    private View confirmContainer;
    private TextView sureView;
    private TextView cancelView;
    private FrameLayout contentView;

    /**
     * The click handlers read the listener field when a click happens, so assigning it after they
     * are installed still works. The view starts GONE and is not attached here, so show must be
     * called.
     */
    public BYDeleteDialog(Activity context, BYDeleteListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.by_delete_dialog, this,true);
        confirmContainer = findViewById(R.id.confirmContainer);
        sureView = (TextView) findViewById(R.id.sureView);
        cancelView = (TextView) findViewById(R.id.cancelView);
        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(BYDeleteDialog.this.listener != null){
                    BYDeleteDialog.this.listener.onResult(true);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(BYDeleteDialog.this.listener != null){
                    BYDeleteDialog.this.listener.onResult(false);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.listener = listener;
        setVisibility(View.GONE);
        // The content frame is captured once; show and dismiss add this view to it and remove it
        // again.
        contentView = BYDeleteDialog.getContentView(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setId(R.id.by_delete_dialog);
    }
    /**
     * Finds the view by the id set in the constructor; returns null when no dialog is attached to
     * this activity's content frame.
     */
    public static BYDeleteDialog findDialog(Activity context){
        FrameLayout contentView = getContentView(context);
        return (BYDeleteDialog) contentView.findViewById(R.id.by_delete_dialog);
    }
    public static boolean isDialogShowing(Activity context){
        BYDeleteDialog dialog = findDialog(context);
        return dialog != null && dialog.isShowing();
    }
    public static BYDeleteDialog showDialog(Activity context, BYDeleteListener listener){
        BYDeleteDialog dialog = new BYDeleteDialog(context,listener);
        dialog.show();
        return dialog;
    }
    public interface BYDeleteListener{
        void onResult(boolean isDelete);
    }
    /**
     * Returns true for every event, so touches that reach the overlay never pass to views beneath
     * it. Only an ACTION_DOWN whose raw point falls outside confirmContainer's global visible rect
     * counts as an outside tap, which reports false and dismisses. Moves, ups and touches inside
     * the container are swallowed with no action.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        Rect rect = new Rect();
        confirmContainer.getGlobalVisibleRect(rect);
        if(!rect.contains((int)x,(int)y)){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                if(listener != null){
                    listener.onResult(false);
                }
                dismiss();
            }
        }
        return true;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Does nothing when the view is already attached, so a second call cannot add it twice.
     */
    public void show() {
        if(getParent() != null)return;
        contentView.addView(this);
        setVisibility(VISIBLE);
    }
    private static FrameLayout getContentView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
    /**
     * Does nothing when the view is already detached, so a dismiss after a button has closed the
     * dialog has no effect.
     */
    public void dismiss() {
        if(getParent() == null)return;
        setVisibility(GONE);
        contentView.removeView(this);
    }


}
