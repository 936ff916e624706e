/*
 * Scroll view that forwards every scroll position change to one optional listener, passing itself
 * plus the new and old x and y offsets. setScrollViewListener replaces the listener, and null
 * stops the forwarding.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SignInScrollView  extends ScrollView {
    private ScrollViewListener scrollViewListener = null;

    public SignInScrollView(Context context) {
        super(context);
    }

    public SignInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SignInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so the listener sees the view after its own scroll handling.
        super.onScrollChanged(x, y, oldx, oldy);
        if(scrollViewListener != null){
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.scrollViewListener = scrollViewListener;
    }

}
