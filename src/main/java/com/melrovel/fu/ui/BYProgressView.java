/*
 * Loading indicator: a vertical LinearLayout holding one BYVisibilityChangeView with the loading
 * image, which spins while visible and stops when invisible or gone. Every constructor funnels
 * into init, which builds this child and hooks its visibility changes to start or clear the
 * rotation.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.fu.R;

public class BYProgressView extends LinearLayout {
    private Context ct = null;
    private Animation am;
    private BYVisibilityChangeView pv = null;

    public BYProgressView(Context context, int width) {
        super(context);
        init(context);
    }

    public BYProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BYProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        ct = context;
        am = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        setBackgroundColor(context.getResources().getColor(
                android.R.color.transparent));
        setOrientation(LinearLayout.VERTICAL);
        pv = new BYVisibilityChangeView(context);
        pv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams iv_pv_LayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pv.setLayoutParams(iv_pv_LayoutParams);
        pv.setImageResource(R.drawable.loading2);
        addView(pv);
        // Registered before the setVisibility call below so that first call starts the spin. It
        // runs after the child has started its own animation, and because startAnimation replaces
        // the current animation, this class's am is the one left running.
        pv.setOnViewVisibilityChangeListener(new BYVisibilityChangeView.OnViewVisibilityChangeListener() {
            @Override
            public void onChange(View view, int visibility) {
                switch (visibility) {
                    case View.INVISIBLE:
                    case View.GONE:
                        view.clearAnimation();
                        break;
                    case View.VISIBLE:
                        view.startAnimation(am);
                        break;
                }
            }
        });
        // Visibility changes on this layout itself do not reach the listener; only calls made on
        // pv do.
        pv.setVisibility(View.VISIBLE);
    }
}
