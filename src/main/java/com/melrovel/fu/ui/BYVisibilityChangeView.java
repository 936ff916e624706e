/*
 * Image view that runs its rotation animation while visible and clears it when invisible or gone,
 * then reports each setVisibility call to an optional listener.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melrovel.fu.R;

public class BYVisibilityChangeView extends ImageView {

    private OnViewVisibilityChangeListener listener;
    private Animation am;

    public BYVisibilityChangeView(Context context) {
        super(context);
        am = AnimationUtils
                .loadAnimation(context, R.anim.anim_rotate);
    }

    /**
     * Every constructor loads the rotation into am.
     */
    public BYVisibilityChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        am = AnimationUtils
                .loadAnimation(context, R.anim.anim_rotate);
    }

    public BYVisibilityChangeView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        am = AnimationUtils
                .loadAnimation(context, R.anim.anim_rotate);
    }

    /**
     * The super call comes first so the listener sees the new state. The listener fires on every
     * call, even when the visibility did not change, and each VISIBLE call restarts the rotation.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case View.INVISIBLE:
            case View.GONE:
                clearAnimation();
                break;
            case View.VISIBLE:
                startAnimation(am);
                break;
        }
        if (listener != null) {
            listener.onChange(this, visibility);
        }
    }

    public void setOnViewVisibilityChangeListener(
            OnViewVisibilityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives this view and the value passed to setVisibility, after the view has started or
     * cleared its own animation.
     */
    public interface OnViewVisibilityChangeListener {
        void onChange(View view, int visibility);
    }
}
