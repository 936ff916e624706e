/*
 * Callbacks fired at the start and end of a gallery image's zoom-in and zoom-out animations.
 */
package com.melrovel.base.activity.zoomimg;

/**
 * 放大/缩小动画的回调
 */
public interface ZoomInOutAnimationListener {

    void onZoomInStart();
    void onZoomInEnd();

    void onZoomOutStart();
    void onZoomOutEnd();
}
