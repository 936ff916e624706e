package com.melrovel.fu.view.photoview.gestures;

/**
 * Receives drag, scale and fling gestures from a {@link GestureDetector}.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);
    /**
     * focusX and focusY give the point the scale is centred on.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
}
