/*
 * Shows a modal state overlay over an activity's content frame, with a translucent backdrop, a
 * subclass-supplied layout centred inside it, and a back button that removes it. Each overlay
 * carries a fixed view ID, so the static helpers can find, test and dismiss the one attached to an
 * activity. The overlay swallows touches, so views beneath it do not react while it is attached.
 */
package com.melrovel.play.view.answer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrovel.play.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

abstract public class BaseStateDialog extends RelativeLayout {
    private View backImage;
    private View container;
    private ViewGroup parent;

    public BaseStateDialog(Context context) {
        super(context);
    }

    public BaseStateDialog(Activity activity) {
        super(activity);
        initView(activity);
        // Binding the back button needs backImage, which initView finds, so the order of these two
        // calls matters.
        bindBackClick();
        parent = getContentFrame(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // findDialog looks up this fixed ID, so the static helpers reach only the first overlay
        // with it in the content frame.
        setId(R.id.answer_state_dialog);
        parent.addView(this);
    }

    private static FrameLayout getContentFrame(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    private void initView(Context context) {
        setBackgroundResource(R.color.color_66000000);
        // The subclass layout must contain views with the IDs container and backImage, because the
        // calls that follow use both.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        container = findViewById(R.id.container);
        backImage = findViewById(R.id.backImage);
        // setupContent runs before the container is centred and before the overlay has a parent.
        setupContent();
        ((RelativeLayout.LayoutParams) container.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    }

    abstract protected int getLayoutResId();

    abstract protected void setupContent();

    /**
     * 屏蔽点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay.
        return true;
    }

    /**
     * Returns true only when an overlay was found and visible, and only after removing it.
     */
    public static boolean dismissIfShowing(Activity activity) {
        BaseStateDialog dialog = findDialog(activity);
        boolean isShowing = dialog != null && dialog.isDialogShowing();
        if (isShowing) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public static boolean isShowing(Activity activity) {
        BaseStateDialog dialog = findDialog(activity);
        return dialog != null && dialog.isDialogShowing();
    }

    public static BaseStateDialog findDialog(Activity activity) {
        FrameLayout frameLayout = getContentFrame(activity);
        return (BaseStateDialog) frameLayout.findViewById(R.id.answer_state_dialog);
    }

    protected void bindBackClick() {
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                BaseStateDialog.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    public boolean isDialogShowing() {
        // This checks the overlay itself, while show changes only the inner container.
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    protected void dismiss() {
        // Removal takes the overlay out of the content frame, so a later findDialog no longer
        // finds it.
        parent.removeView(BaseStateDialog.this);
    }
}
