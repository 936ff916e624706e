/*
 * Frame that hosts a single child built by a LayoutProvider, and lets callers fetch that child and
 * a layout manager from the same provider. Setting a provider immediately clears the frame and
 * adds the provider's new view stretched to fill it. Until a provider is set, the frame is empty,
 * getInnerView returns null and getLayoutManager returns null.
 */
package com.melrovel.app.lib.ui.titlebarview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TitleBarView extends FrameLayout {
    private View innerView;
    private LayoutProvider provider;
    private FrameLayout.LayoutParams innerLayoutParams;

    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Old children are removed first so that swapping providers does not leave two inner views
     * stacked. A provider must already be stored before this runs.
     */
    private void rebuildInnerView(){
        removeAllViews();
        innerView = provider.createView(getContext());
        innerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(innerView, innerLayoutParams);
    }

    public final <T extends View> T getInnerView() {
        // Unchecked cast: the caller's target type must match the provider's view, or a
        // ClassCastException surfaces at the assignment.
        return (T) innerView;
    }

    public final <T extends LayoutManager> T getLayoutManager(){
        if(provider == null){
            return null;
        }
        // Asks the provider on every call rather than caching the result.
        return (T) provider.createLayoutManager();
    }

    public void setLayoutProvider(LayoutProvider provider) {
        this.provider = provider;
        rebuildInnerView();
    }
}
