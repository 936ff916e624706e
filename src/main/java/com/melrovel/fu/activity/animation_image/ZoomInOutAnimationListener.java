/*
 * Callbacks for the start and end of enter and exit animations.
 */
package com.melrovel.fu.activity.animation_image;

public interface ZoomInOutAnimationListener {
    void onEnterStart();
    void onEnterEnd();
    void onExitStart();
    void onExitEnd();
}
