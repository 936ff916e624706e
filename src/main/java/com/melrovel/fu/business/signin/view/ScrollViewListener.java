/*
 * Callback for scroll position changes of SignInScrollView.
 */
package com.melrovel.fu.business.signin.view;

public interface ScrollViewListener {
    void onScrollChanged(SignInScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
