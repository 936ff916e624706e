/*
 * A zoomable image view that adds long-press detection on top of the inherited touch handling. A
 * down event records the gesture start time and re-arms the listener. A later move event past the
 * system long-press timeout calls the listener once for that gesture and consumes the move. All
 * other events go to super.onTouch unchanged.
 */
package com.melrovel.fu.business.friends.imageShower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melrovel.base.activity.zoomimg.ZoomImageViewWithInOutAnimation;

/**
 * 长按图片监听
 */
public class SelectDetailZoomImageViewWithInOutAnimation extends ZoomImageViewWithInOutAnimation {

    /**
     * Start time of the current gesture, taken from the down event and compared against each move
     * event's time.
     */
    private long lastDownTime;
    /**
     * Limits the listener to one call per gesture; cleared on every down event.
     */
    private boolean longPressFired;
    private LongClickListen longClickListener;

    public SelectDetailZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectDetailZoomImageViewWithInOutAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectDetailZoomImageViewWithInOutAnimation(Context context) {
        super(context);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Detection only runs when a move event arrives after the timeout. A finger held perfectly
        // still produces no move events, so the listener is not called.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastDownTime = event.getDownTime();
            this.longPressFired = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, with a 500 ms timeout, a move event 600 ms after the down event fires
            // the listener.
            if (event.getEventTime() - lastDownTime > ViewConfiguration.getLongPressTimeout()) {
                if (longClickListener != null) {
                    if (!longPressFired) {
                        longPressFired = true;
                        longClickListener.onLongPress();
                    }
                    // Once the long press has fired, this and every later move in the gesture is
                    // consumed, so the parent view gets no pan or zoom. This only happens while a
                    // listener is set.
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            event.getEventTime();
        }
        return super.onTouch(view, event);
    }

    public void setLongClickListen(LongClickListen longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface LongClickListen {
        void onLongPress();
    }
}
