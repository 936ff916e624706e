/*
 * Extends LinkMovementMethod so that taps no clickable span consumes reach the TextView's parent.
 * When super returns false, an ACTION_UP calls the parent ViewGroup's performClick, so tapping
 * plain text acts like tapping the container. One shared instance is created lazily.
 */
package com.melrovel.fu.business.friends.custom;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 实现功能；
 * 对于TextView内部设置了clickablespan的时候，
 * 能够使得光标移动离开这个label的时候，单击事件能够被父View响应，这样的话，点击跳转事件就拥有了点击TextView
 * 加跳转的功能
 * <p>
 * 一旦父亲的TextView拦截了点击事件之后，子TextView将会无法处理光标，因为click事件被拦截了
 * 采用单例
 */

public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static CustomLinkMovementMethod instance;

    /**
     * The lazy check is not synchronised. The class keeps no per-view state, so the one instance
     * can serve any number of TextViews.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new CustomLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        boolean isHandle = super.onTouchEvent(widget, buffer, event);
        if (!isHandle) {
            // Only ACTION_UP forwards the tap, so one tap gives at most one parent click.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // TextView父view需要设置对应的点击事件，拦截了事件会发送：
                // viewgroup dispatchTouchEvent -> onInterceptTouchEvent
                // -> onTouchEvent
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    // The parent's performClick result becomes the return value. If the parent is
                    // not a ViewGroup, the false from super is returned unchanged.
                    isHandle = ((ViewGroup) parent).performClick();
                }
            }
        }
        return isHandle;
    }
}
