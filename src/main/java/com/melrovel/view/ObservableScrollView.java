/*
 * Horizontal scroll view that passes each scroll position change to one optional listener after
 * the base class has handled it. The listener is set through setScrollViewListener, and passing
 * null stops the callbacks because onScrollChanged skips the call when no listener is held.
 */
package com.melrovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {

    private ScrollViewListener listener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // The arguments pass through unchanged, with the new x and y first and then the old
            // ones.
            listener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }
    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }
    /**
     * 滚动位置变化的回调
     */
    public interface ScrollViewListener {
        void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
