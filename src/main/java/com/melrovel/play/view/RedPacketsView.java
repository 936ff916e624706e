/*
 * Draws one red packet that falls from the top of the overlay and can be tapped once. start()
 * resets the view, places it at a random x and animates translationY down by travelDistance over
 * 1000 ms, fading in over the first 36 dp and out over the last. A tap notifies the listener,
 * restarts the fall from the current height at a slower rate and plays a burst that swaps the
 * money icon for the light and the price text. Whichever fall ends reports onPacketFallEnd, plus
 * onRainEnd for position 50, and the view can then be started again.
 */
package com.melrovel.play.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Random;

public class RedPacketsView extends FrameLayout {
    public interface PacketListener {
        void onRainEnd();

        void onPacketFallEnd(RedPacketsView redPacketsView);

        void onPacketClicked(RedPacketsView redPacketsView);
    }

    private Random random = new Random();
    /**
     * Length in px of the fade-in at the top of the fall and of the fade-out at the bottom.
     */
    private float fadeDistance;
    /**
     * Total fall in px, set by start from the parent's height.
     */
    private float travelDistance;
    private ValueAnimator fallAnimator;
    private int position;
    private ImageView lightIcon;
    private ImageView moneyIcon;
    private TextView priceText;
    private PacketListener packetListener;
    private boolean clicked;
    /**
     * 0, 1 or 2, fixed for the life of the instance by randomizeScale; it selects both the resting
     * scale and how far the burst grows.
     */
    private int variant;
    private float baseScale;
    private AnimatorSet burstAnimator;

    public RedPacketsView(Context context) {
        this(context, null);
    }

    public RedPacketsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // reset needs the inflated children and baseScale, so it runs after initViews and
        // randomizeScale.
        super(context, attrs, defStyleAttr);
        initViews();
        randomizeScale();
        setupClick();
        reset();
    }

    private ObjectAnimator alphaIn(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0, 1);
    }

    private ValueAnimator createFallAnimator(float from, int duration) {
        ObjectAnimator top = ObjectAnimator.ofFloat(this, "translationY", from, travelDistance);
        top.setDuration(duration);
        // Every fall animator shares alphaUpdater, so fading applies to the first fall and to a
        // resumed one alike.
        top.addUpdateListener(alphaUpdater);
        return top;
    }

    private ValueAnimator createStartAnimator(int width) {
        // x is drawn from 0 up to the width less 150 dp, so width 1080 at density 3 gives 0 to
        // 629. nextInt needs a positive bound, so the width must not be less than 150 dp.
        int remainWidth = width - DensityUtil.dpToPx(getContext(), 150f);
        if (remainWidth == 0) {
            remainWidth = width;
        }
        int startX = random.nextInt(remainWidth);
        setX(startX);
        fallAnimator = createFallAnimator(0, 1000);
        // missEndListener handles the end of an untapped fall; a tapped packet gets
        // fallEndListener on its resumed animator instead.
        fallAnimator.addListener(missEndListener);
        return fallAnimator;
    }

    /**
     * Clears state left from a previous fall, since dropPacket reuses views; alpha 0 keeps the
     * packet invisible until alphaUpdater fades it in.
     */
    private void reset() {
        if (null != burstAnimator && burstAnimator.isRunning()) {
            burstAnimator.cancel();
        }
        clicked = false;
        setScaleX(baseScale);
        setScaleY(baseScale);
        setAlpha(0f);
        moneyIcon.setAlpha(1f);
        priceText.setAlpha(0f);
        priceText.setText("");
        lightIcon.setAlpha(0f);
    }

    private void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // clicked turns true before resumeFall cancels the first animator. Cancelling also
                // fires onAnimationEnd, and missEndListener ignores that call only because clicked
                // is already set.
                if (!clicked) {
                    if (null != packetListener) {
                        packetListener.onPacketClicked(RedPacketsView.this);
                    }
                    clicked = true;
                    resumeFall();
                    burst();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            vibrator.vibrate(100);
        }
    }

    private void burst() {
        vibrate();
        float baseLarger = 1.2f;
        // Burst growth per variant: variant 0 goes from 0.8 to 1.12, variant 1 from 1.0 to 1.2,
        // and variant 2 from 0.64 to about 1.02.
        if (variant == 2) {
            baseLarger = 1.6f;
        } else if (variant == 0) {
            baseLarger = 1.4f;
        }
        ObjectAnimator top = ObjectAnimator.ofFloat(this, "scaleX", baseScale, baseScale * baseLarger);
        ObjectAnimator middle = ObjectAnimator.ofFloat(this, "scaleY", baseScale, baseScale * baseLarger);
        ObjectAnimator bottom1 = ObjectAnimator.ofFloat(moneyIcon, "alpha", 1, 0);
        ObjectAnimator bottom2 = alphaIn(priceText);
        ObjectAnimator bottom3 = alphaIn(lightIcon);
        top.setDuration(400);
        middle.setDuration(400);
        bottom3.setDuration(400);
        bottom1.setDuration(200);
        bottom2.setDuration(200);
        if (null == burstAnimator) {
            burstAnimator = new AnimatorSet();
        }
        // The scale, the money-icon fade-out and the light fade-in start together; the price text
        // fades in after the 400 ms scale ends.
        burstAnimator.play(top).with(middle).with(bottom1).with(bottom3).before(bottom2);
        burstAnimator.start();
    }

    private void randomizeScale() {
        // Each of the three variants is equally likely, giving a resting scale of 0.8, 1.0 or
        // 0.64.
        variant = random.nextInt(3);
        if (variant == 0) {
            baseScale = 0.8f;
        } else if (variant == 2) {
            baseScale = 0.64f;
        } else {
            baseScale = 1f;
        }
        setScaleX(baseScale);
        setScaleY(baseScale);
        fadeDistance = DensityUtil.dpToPx(getContext(), 36f);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packets, this);
        lightIcon = (ImageView) findViewById(R.id.lightIcon);
        priceText = (TextView) findViewById(R.id.priceText);
        moneyIcon = (ImageView) findViewById(R.id.MoneyIcon);
    }

    private ValueAnimator.AnimatorUpdateListener alphaUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // value is the current translationY. Within fadeDistance of the start, alpha rises
            // from 0; within fadeDistance of the end, it falls to 0. With fadeDistance 108 and
            // travelDistance 1000, y 54 and y 946 both give 0.5. In between, alpha keeps its last
            // value.
            float value = (float) valueAnimator.getAnimatedValue();
            if (value <= fadeDistance) {
                float alpha = value / fadeDistance;
                setAlpha(alpha);
            }
            value = travelDistance - value;
            if (value <= fadeDistance) {
                float alpha = value / fadeDistance;
                setAlpha(alpha);
            }
        }
    };

    private void resumeFall() {
        fallAnimator.cancel();
        // Remaining time scales with remaining distance at 2500 ms per full fall, 2.5 times slower
        // than the first fall: at y 400 of 1000, the last 600 px take 1500 ms.
        float remain = travelDistance - getTranslationY();
        int totalTime = (int) ((remain / travelDistance) * 1000 * 2.5f);
        fallAnimator = createFallAnimator(getTranslationY(), totalTime);
        fallAnimator.addListener(fallEndListener);
        fallAnimator.start();
    }

    /**
     * 开始动画
     *
     * @param parentWidth
     * @param parentHeight
     */
    public void start(int parentWidth, int parentHeight) {
        // travelDistance is set before reset and createStartAnimator because the fall animator's
        // end value and alphaUpdater both read it.
        this.travelDistance = parentHeight;
        reset();
        final ValueAnimator animator = createStartAnimator(parentWidth);
        animator.start();
    }

    private AnimatorListenerAdapter fallEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // A packet that lands mid-burst has its burst stopped before the view is handed back
            // for reuse.
            if (null != burstAnimator && burstAnimator.isRunning()) {
                burstAnimator.cancel();
            }
            if (null != packetListener) {
                packetListener.onPacketFallEnd(RedPacketsView.this);
                // Only the packet dropped 50th ends the rain, tapped or not; slowed packets from
                // earlier drops may still be falling at that moment.
                if (position == 50) {
                    packetListener.onRainEnd();
                }
            }
        }
    };

    private AnimatorListenerAdapter missEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Also reached when resumeFall cancels this animator; the clicked check stops that
            // cancellation from being reported as a fall end.
            if (!clicked) {
                if (null != packetListener) {
                    packetListener.onPacketFallEnd(RedPacketsView.this);
                    if (position == 50) {
                        packetListener.onRainEnd();
                    }
                }
            }
        }
    };

    /**
     * The overlay calls this when an amount arrives for this tapped packet; the text becomes
     * visible once the burst fades priceText in.
     */
    public void setPrice(String value) {
        priceText.setText(value);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUpdateListener(PacketListener listener) {
        packetListener = listener;
    }
}
