/*
 * Displays a short text, such as a cart count, in a TextSwitcher whose two child TextViews share
 * the size and colour read from the layout attributes. setTextAnimated picks one of three
 * transitions, depending on whether the shown text is empty and whether animation is wanted. It
 * then hands the text to TextSwitcher.setText, which writes it into the hidden child and switches
 * to it. The bounce and fade are ValueAnimators that scale and fade the whole switcher, separate
 * from the slide-in and slide-out animations set on the children.
 */
package com.melrovel.fu.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class ShopCartNumView extends TextSwitcher {

    private int textColor = Color.BLACK;
    /**
     * Treated as pixels, since makeView applies it with COMPLEX_UNIT_PX; a textSize given in XML
     * replaces it.
     */
    private int textSize = 12;

    /**
     * Index 0 is textSize and index 1 is textColor; the getters in the constructor depend on this
     * order.
     */
    private static final int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.textColor};

    public ShopCartNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
            textSize = array.getDimensionPixelSize(0, textSize);
            textColor = array.getColor(1, textColor);

            array.recycle();
        }

        // Both attribute reads must come first, because the factory builds the children with the
        // current textSize and textColor.
        setFactory(viewFactory);
    }

    /**
     * Initialised before the constructor body runs, so it is already non-null when setFactory uses
     * it.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            return tv;
        }
    };

    private void setShowAni(boolean hasAni) {
        if (hasAni) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ani_shop_cart_num_in));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ani_shop_cart_num_out));
        } else {
            setInAnimation(null);
            setOutAnimation(null);
        }
    }

    /**
     * Returns an empty string instead of null while no child view exists yet.
     */
    public CharSequence getText() {
        TextView tv = (TextView) getCurrentView();
        return tv != null ? tv.getText() : "";
    }


    /**
     * With four values, the 250 ms run is split into three equal segments of about 83 ms each.
     */
    private void animateScale(float... values) {
        ValueAnimator scaleAni = ValueAnimator.ofFloat(values);
        scaleAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float valueAni = (float) animator.getAnimatedValue();

                // The pivot is recomputed on every frame so the scaling stays centred even if the
                // size changes; a width of 25 gives a pivot of 12 because of integer division.
                setPivotX(getWidth()/2);
                setPivotY(getHeight()/2);

                setScaleX(valueAni);
                setScaleY(valueAni);
            }
        });

        scaleAni.setDuration(250);
        scaleAni.start();
    }

    public void setTextAnimated(CharSequence text, boolean animated) {
        final TextView tv = (TextView) getCurrentView();
        if (tv != null && !TextUtils.isEmpty(tv.getText())) {
            if (animated) {
                setShowAni(true);
                animateScale(1f, 1.3f, 0.9f, 1f);
                postDelayed(() -> {
                    // tv is the view being switched out. It is emptied after 300 ms, which is
                    // later than the 250 ms bounce, unless it has become the shown view again.
                    if (tv != getCurrentView()) {
                        tv.setText("");
                    }
                }, 300);
            } else {
                // Without animation the old view is cleared at once, so only the new text is left
                // in either child.
                setShowAni(false);
                tv.setText("");
            }
        } else {
            // When nothing is shown yet, no slide is used; if animated, the switcher instead pops
            // up from scale 0 and fades in from fully transparent.
            setShowAni(false);
            if(animated){
                animateScale(0f, 1.1f, 0.9f, 1f);
                animateAlpha(0f, 1f);
            }
        }

        // Runs in every case, after the transition has been set up.
        super.setText(text);
    }

    private void animateAlpha(float... values) {
        ValueAnimator alphaAni = ValueAnimator.ofFloat(values);
        alphaAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float valueAni = (float) animator.getAnimatedValue();
                setAlpha(valueAni);
            }
        });
        alphaAni.setDuration(200);
        alphaAni.start();
    }

}
