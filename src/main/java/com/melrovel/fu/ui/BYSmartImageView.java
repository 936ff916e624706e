/*
 * Image view that hands vertical drags to its grandparent: on press it lets the grandparent
 * intercept, and on release after a mostly downward move it asks the grandparent to stop
 * intercepting and consumes the event.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * @Description: 智能View
 */
public class BYSmartImageView extends ImageView {
    private Context ct = null;

    public BYSmartImageView(Context context) {
        super(context);
        this.ct = context;
    }

    public BYSmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ct = context;
    }

    public BYSmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ct = context;
    }

    float startX, startY;

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Needs at least two ancestor levels; raw coordinates keep the measurement in
                // screen space.
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                startX = event.getRawX();
                startY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                float x2 = event.getRawX();
                float y2 = event.getRawY();
                float offsetX = x2 - startX;
                float offsetY = y2 - startY;
                // The offsets are signed, so a leftward move can pass: offsetX -50 with offsetY 20
                // clears both tests, while offsetY 8 fails the 10 pixel threshold.
                if (offsetY > offsetX && offsetY > 10) {

                    getParent().getParent().requestDisallowInterceptTouchEvent(true);

                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
