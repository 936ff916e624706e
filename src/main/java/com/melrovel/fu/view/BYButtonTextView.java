/*
 * A TextView that refuses touches while disabled: dispatchTouchEvent returns false before reaching
 * super, so its click listeners and pressed state never see the event.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class BYButtonTextView extends TextView{
    public BYButtonTextView(Context context) {
        super(context);
    }

    public BYButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYButtonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false tells the parent that this view did not consume the event.
        if(!isEnabled()){
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
