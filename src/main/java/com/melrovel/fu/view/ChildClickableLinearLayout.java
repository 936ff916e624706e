/*
 * Linear layout that can stop its children from receiving touches, using one flag set by
 * setChildClickable; the flag starts true, which lets touches through.
 */
package com.melrovel.fu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 控制是否阻拦事件分发 控制子view能否被点击
 */
public class ChildClickableLinearLayout extends LinearLayout {
    public ChildClickableLinearLayout(Context context) {
        super(context);
    }

    private boolean childClickable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts the gesture. Events then go to this layout's own onTouchEvent,
        // and children get nothing, or a cancel if the gesture is already under way.
        return !childClickable;
    }

    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

    public ChildClickableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildClickableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
