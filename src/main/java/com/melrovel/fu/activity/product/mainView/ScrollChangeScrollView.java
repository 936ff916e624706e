/*
 * A ScrollView that passes its vertical scroll offset to one registered listener each time the
 * scroll position changes.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollChangeScrollView extends ScrollView {

    private OnScrollYListener scrollListener;

    public ScrollChangeScrollView(Context context) {
        super(context);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super and passes only the new top offset. The horizontal and old values are
        // not passed on, and nothing happens when no listener is set.
        if(scrollListener!=null){
            scrollListener.onScrollY(t);
        }
    }

    public void setOnScrollYListener(OnScrollYListener listener){
        scrollListener = listener;
    }

    public interface OnScrollYListener{
        void onScrollY(int scrollY);
    }
}
