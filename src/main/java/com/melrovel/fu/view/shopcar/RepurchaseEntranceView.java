/*
 * An entrance banner for repurchasing, with a description, a button and a light sweep across the
 * button. setContent fills both texts and starts or restarts the sweep animation. The animator is
 * shared for the view's whole life and is ended when the view leaves the window. The nested
 * observer keeps a list of registered banners and applies the same content, visibility or click
 * listener to each of them.
 */
package com.melrovel.fu.view.shopcar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

import java.util.ArrayList;
import java.util.List;

public class RepurchaseEntranceView extends FrameLayout {

    /**
     * 描述
     */
    private TextView descText;
    /**
     * 按钮
     */
    private TextView buttonText;
    /**
     * 按钮布局
     */
    private View buttonLayout;
    /**
     * 光
     */
    private ImageView lightImage;
    /**
     * 整个
     */
    private View rootLayout;
    /**
     * 光动画
     */
    private ValueAnimator lightAnimator = ValueAnimator.ofFloat(0, 2);
    /**
     * 是否在动画
     */
    private boolean animating = false;

    public RepurchaseEntranceView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both end and cancel are called on detach, so the sweep does not keep running for a view that
     * is no longer in a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lightAnimator.end();
        lightAnimator.cancel();
    }

    /**
     * This overload takes a drawable resource id and applies it to the inner root layout, not to
     * this FrameLayout itself.
     */
    public void setBackground(int drawableId) {
        rootLayout.setBackgroundResource(drawableId);
    }

    public RepurchaseEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepurchaseEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shopping_car_repurchase_entrance, this);
        descText = findViewById(R.id.tvRepurchaseEntranceDesc);
        buttonText = findViewById(R.id.tvRepurchaseEntranceBtn);
        buttonLayout = findViewById(R.id.llRepurchaseEntranceBtn);
        lightImage = findViewById(R.id.imgLight);
        rootLayout = findViewById(R.id.llRepurchaseEntrance);
    }

    /**
     * The listener and settings are applied only on the first call, which the animating flag
     * guards. Later calls just end the running animator and start it again from 0, so listeners
     * are not added twice.
     */
    private void startLightAnimation() {
        if (animating) {
            lightAnimator.end();
            lightAnimator.start();
            return;
        }
        animating = true;
        lightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // With 1600ms over the range 0 to 2, the sweep takes the first 800ms and the light
                // stays hidden for the last 800ms of each cycle.
                if (value > 1) {
                    lightImage.setAlpha(0);
                    return;
                }
                // The alpha fades in over 0 to 0.25 (0.1 gives 0.4), stays at its last value
                // between 0.25 and 0.75, and fades out over 0.75 to 1 (0.9 gives 0.4).
                if (value <= 0.25f) {
                    lightImage.setAlpha(value * 4);
                } else if (value >= 0.75f) {
                    lightImage.setAlpha((1 - value) * 4);
                }
                // The light moves from just left of the button (-lightWidth at 0) to its right
                // edge (buttonWidth at 1). With a button 200 wide and a light 40 wide, a value of
                // 0.5 gives 0.5*240-40 = 80.
                lightImage.setTranslationX((value * (buttonLayout.getWidth() + lightImage.getWidth())) - lightImage.getWidth());
            }
        });
        lightAnimator.setDuration(1600);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.setRepeatMode(ValueAnimator.RESTART);
        // A repeat count of 4 plays the cycle five times in total, each restarting from 0.
        lightAnimator.setRepeatCount(4);
        lightAnimator.start();
    }

    public void setContent(String desc, String buttonText) {
        descText.setText(desc);
        this.buttonText.setText(buttonText);
        startLightAnimation();
    }

    /**
     * The observer holds every registered banner in the list, and each setter loops over all of
     * them in order. Registering the same view twice applies each call to it twice.
     */
    public static class RepurchaseEntranceObserve {

        private List<RepurchaseEntranceView> entranceViews = new ArrayList<>();

        public void register(RepurchaseEntranceView entranceView) {
            entranceViews.add(entranceView);
        }

        public void setContent(String desc, String buttonText) {
            for (RepurchaseEntranceView entranceView : entranceViews) {
                entranceView.setContent(desc, buttonText);
            }
        }

        public void setVisibility(int visibility) {
            for (RepurchaseEntranceView entranceView : entranceViews) {
                entranceView.setVisibility(visibility);
            }
        }

        public void setOnClickListener(OnClickListener listener) {
            for (RepurchaseEntranceView entranceView : entranceViews) {
                entranceView.setOnClickListener(listener);
            }
        }
    }
}
