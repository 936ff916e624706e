/*
 * Contract for a touch detector that takes MotionEvents, reports whether it is scaling or
 * dragging, and notifies an OnGestureListener.
 */
package com.melrovel.fu.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener onGestureListener);

    boolean onTouchEvent(MotionEvent event);
}
