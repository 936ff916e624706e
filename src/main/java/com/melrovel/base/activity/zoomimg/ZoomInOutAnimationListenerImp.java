/*
 * Empty implementation of all four callbacks, so subclasses such as the fragment's listener
 * override only the events they need.
 */
package com.melrovel.base.activity.zoomimg;

public class ZoomInOutAnimationListenerImp implements ZoomInOutAnimationListener {
    @Override
    public void onZoomInStart() {

    }

    @Override
    public void onZoomInEnd() {

    }

    @Override
    public void onZoomOutStart() {

    }

    @Override
    public void onZoomOutEnd() {

    }
}
