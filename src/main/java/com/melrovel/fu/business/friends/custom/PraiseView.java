/*
 * Plays a one-off "like" animation: a heart fades in, overshoots to 1.3 times its size and
 * settles, then six small star views fly out from a point below the centre and fade away. Each
 * constructor inflates the layout, places the stars at their start spot and starts a single
 * ValueAnimator, so the animation begins as soon as the view is built, not when it is attached.
 * Every animator tick passes the value to updateFrame, which picks a phase and writes alpha, scale
 * and position directly onto the child views. The animator is cancelled when the view leaves the
 * window.
 */
package com.melrovel.fu.business.friends.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * Full-screen overlay whose star positions are computed from the screen width, so it is meant to
 * span the screen width.
 */
public class PraiseView extends FrameLayout {

    /**
     * The heart and six stars from view_praise_view; updateFrame drives all of them and creates no
     * views of its own.
     */
    private ImageView heartImage, decorate1, decorate2, decorate3, decorate4, decorate5, decorate6;

    /**
     * Kept so the screen width can be read on every frame when star margins are recomputed.
     */
    private Context context;
    /**
     * Built and started in initView, which every constructor calls, so it is never null when
     * onDetachedFromWindow runs.
     */
    private ValueAnimator animator;

    public PraiseView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();

    }

    /**
     * 绘制星星的框
     */
    private void setDecorateLayoutParams() {

        // decorate1 to decorate3 each get a copy of this params object, and decorate4 to decorate6
        // each get a copy of the next one, so a margin change through one view's
        // getLayoutParams() applies to that view only.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(BYSystemHelper.dpToPx(4), BYSystemHelper.dpToPx(4));
        // Centres the 4 dp star horizontally by subtracting its full width from half the screen
        // width, 264 dp from the top.
        layoutParams1.leftMargin = BYSystemHelper.getScreenWidth(context)/2 - BYSystemHelper.dpToPx(4);
        layoutParams1.topMargin = BYSystemHelper.dpToPx(264);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(BYSystemHelper.dpToPx(8), BYSystemHelper.dpToPx(8));
        layoutParams2.leftMargin = BYSystemHelper.getScreenWidth(context)/2 - BYSystemHelper.dpToPx(8);
        layoutParams2.topMargin = BYSystemHelper.dpToPx(264);

        decorate1.setLayoutParams(layoutParams1);
        decorate2.setLayoutParams(new FrameLayout.LayoutParams(layoutParams1));
        decorate3.setLayoutParams(new FrameLayout.LayoutParams(layoutParams1));

        decorate4.setLayoutParams(layoutParams2);//先设置动画的起始位置
        decorate5.setLayoutParams(new FrameLayout.LayoutParams(layoutParams2));
        decorate6.setLayoutParams(new FrameLayout.LayoutParams(layoutParams2));
    }

    /**
     * Horizontal origin of every fly-out and fade-out offset: half the screen width minus 6 dp,
     * recomputed each call so it follows the current screen width.
     */
    private int getCenterLeftMargin() {
        return BYSystemHelper.getScreenWidth(context)/2 - BYSystemHelper.dpToPx(6);
    }

    /**
     * Vertical origin for all star offsets; matches the 264 dp top margin of the start position,
     * so a star with zero offset stays where it started.
     */
    private int getBaseTopMargin() {
        return BYSystemHelper.dpToPx(264);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further onAnimationUpdate calls once the view is gone, so updateFrame never writes
        // to detached views.
        animator.cancel();
    }

    private void initView() {

        // Inflating with this as root adds the children directly to this FrameLayout, so their
        // layout params are FrameLayout.LayoutParams, which updateFrame casts to.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_praise_view, this);
        heartImage = contentView.findViewById(R.id.heartImageView);
        decorate1 = contentView.findViewById(R.id.decorate1);
        decorate2 = contentView.findViewById(R.id.decorate2);
        decorate3 = contentView.findViewById(R.id.decorate3);
        decorate4 = contentView.findViewById(R.id.decorate4);
        decorate5 = contentView.findViewById(R.id.decorate5);
        decorate6 = contentView.findViewById(R.id.decorate6);
        setDecorateLayoutParams();


        // The value runs 0 to 1300 and the duration is also 1300 ms, so the phase bounds in
        // updateFrame share these units; with the animator's default easing the value tracks eased
        // progress rather than exact elapsed milliseconds.
        animator = ValueAnimator.ofFloat(0, 1300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // ofFloat produces Float values, so the cast matches the animator's type.
                Float value = (Float) animation.getAnimatedValue();
                // Truncates to a whole number, so updateFrame only ever sees integer steps such as
                // 399 or 400, never fractions in between.
                updateFrame(value.intValue());

            }
        });

        animator.setDuration(1300);
        // Starts immediately from construction; nothing here restarts it, so each PraiseView plays
        // once.
        animator.start();

    }

    public PraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();


    }

    /**
     * 爱心放大0-1.3 变小回到1 并且星星向四周扩散
     */
    private void updateFrame(float time) {
        // Phases: below 100 nothing changes. From 100 to 400 the heart fades in and grows to 1.3.
        // From 400 to 600 it shrinks back to 1. From 600 to 1000 the stars fly out, the first three
        // reaching full offset at 900. From 1000 to 1300 everything fades and shrinks away.
        if (time < 100) {
            // 前100ms不做任何变化
        } else if (100 <= time && time < 400) {
            // Linear ramp from 0 at 100 to 1.3 at 400; at 250 the heart has alpha 0.5 and scale
            // 0.65.
            float scaleRate = 1.3f * ((time - 100) / 300);
            heartImage.setAlpha((time - 100) / 300);
            heartImage.setScaleY(scaleRate);
            heartImage.setScaleX(scaleRate);


        } else if (400 <= time && time < 600) {
            // Shrinks linearly from 1.3 back to 1.0; at 500 the scale is 1.3 - 0.3 * 0.5 = 1.15.
            heartImage.setScaleX(1.3f - 0.3f * ((time - 400) / 200));
            heartImage.setScaleY(1.3f - 0.3f * ((time - 400) / 200));
        } else if (600 <= time && time < 1000) {//放大
            // From 900 to 1000 decorate2, decorate4 and decorate6 hold at their full offset while
            // the delayed stars finish.
            if (time < 1000) {
                // Negative dp values yield negative pixel offsets, which move a star left or up
                // from the centre origin.
                float width = BYSystemHelper.dpToPx(28);
                float height = BYSystemHelper.dpToPx(-25);

                // rate runs from 0 to 1 across 600 to 900, then stays at 1. At 0.5 each star is
                // halfway along its offset and at half scale and alpha.
                float rate = Math.min(1f, (time - 600) / 300);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) decorate2.getLayoutParams();
                // At rate 0.5 the star sits 14 dp right of the centre origin and 12.5 dp above the
                // base, before int truncation; re-setting the params below is what triggers the
                // new layout.
                layoutParams.leftMargin = Math.abs((int) (width * rate) + getCenterLeftMargin());
                layoutParams.topMargin = Math.abs((int) (height * rate) + getBaseTopMargin());
                decorate2.setLayoutParams(layoutParams);
                decorate2.setScaleX(rate);
                decorate2.setScaleY(rate);
                decorate2.setAlpha(rate);

                float width2 = BYSystemHelper.dpToPx(-28);
                float height2 = BYSystemHelper.dpToPx(-38);
                FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) decorate4.getLayoutParams();
                layoutParams4.leftMargin = Math.abs((int) (width2 * rate) + getCenterLeftMargin());
                layoutParams4.topMargin = Math.abs((int) (height2 * rate) + getBaseTopMargin());
                decorate4.setLayoutParams(layoutParams4);
                decorate4.setScaleX(rate);
                decorate4.setScaleY(rate);
                decorate4.setAlpha(rate);

                float width3 = BYSystemHelper.dpToPx(38);
                float height3 = BYSystemHelper.dpToPx(-26);
                FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) decorate6.getLayoutParams();
                layoutParams6.leftMargin = Math.abs((int) (width3 * rate) + getCenterLeftMargin());
                layoutParams6.topMargin = Math.abs((int) (height3 * rate) + getBaseTopMargin());
                decorate6.setLayoutParams(layoutParams6);
                decorate6.setScaleX(rate);
                decorate6.setScaleY(rate);
                decorate6.setAlpha(rate);

                // decorate1, decorate3 and decorate5 start 100 later on the same 300-long ramp, so
                // they run until 1000, where the fade-out phase starts from their full offset.
                if(time >= 700){
                    float offsetX1 = BYSystemHelper.dpToPx(-31);
                    float offsetY1 = BYSystemHelper.dpToPx(-21);
                    // Reaches 1 exactly when time hits 1000, so these three stars finish their
                    // ramp at the same moment the fade-out phase takes over.
                    float delayedRate = (time - 700) / 300;
                    // decorate1 is moved with setX and setY, which place the view absolutely by
                    // adjusting its translation against its laid-out left and top, instead of by
                    // changing its margins like the others.
                    decorate1.setX(Math.abs((int) (offsetX1 * delayedRate) + getCenterLeftMargin()));
                    decorate1.setY(Math.abs((int) (offsetY1 * delayedRate) + getBaseTopMargin()));
                    decorate1.setScaleX(delayedRate);
                    decorate1.setScaleY(delayedRate);
                    decorate1.setAlpha(delayedRate);

                    float offsetX3 = BYSystemHelper.dpToPx(-10);
                    float offsetY3 = BYSystemHelper.dpToPx(-33);
                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) decorate3.getLayoutParams();
                    layoutParams3.leftMargin = Math.abs((int) (offsetX3 * delayedRate) + getCenterLeftMargin());
                    layoutParams3.topMargin = Math.abs((int) (offsetY3 * delayedRate) + getBaseTopMargin());
                    decorate3.setLayoutParams(layoutParams3);
                    decorate3.setScaleX(delayedRate);
                    decorate3.setScaleY(delayedRate);
                    decorate3.setAlpha(delayedRate);

                    float offsetX5 = BYSystemHelper.dpToPx(9);
                    float offsetY5 = BYSystemHelper.dpToPx(-37);
                    FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) decorate5.getLayoutParams();
                    layoutParams5.leftMargin = Math.abs((int) (offsetX5 * delayedRate) + getCenterLeftMargin());
                    layoutParams5.topMargin = Math.abs((int) (offsetY5 * delayedRate) + getBaseTopMargin());
                    decorate5.setLayoutParams(layoutParams5);
                    decorate5.setScaleX(delayedRate);
                    decorate5.setScaleY(delayedRate);
                    decorate5.setAlpha(delayedRate);
                }

            }
        } else if (1000 <= time && time <= 1300) {//缩小消失

            // Fraction of the fade-out, 0 at 1000 and 1 at 1300; at 1300 every alpha and star
            // scale reaches 0.
            float rate = (time - 1000) / 300;//0-1
            // In this phase the heart only loses opacity; its scale stays at the 1.0 left by the
            // previous phase.
            heartImage.setAlpha(1 - rate);



            float width = BYSystemHelper.dpToPx(-26);
            float height = BYSystemHelper.dpToPx(-4);
            decorate1.setAlpha(1 - rate);
            decorate1.setScaleX(1 - rate);
            decorate1.setScaleY(1 - rate);
            // Position is the fly-out end point plus a further drift; at rate 0.5 decorate1 is
            // about -31 - 13 = -44 dp across and -21 - 2 = -23 dp down from the origin.
            decorate1.setX(Math.abs((int) (width * rate) + getCenterLeftMargin() + BYSystemHelper.dpToPx(-31)));
            decorate1.setY(Math.abs((int) (height * rate) + getBaseTopMargin() + BYSystemHelper.dpToPx(-21)));

            float width2 = BYSystemHelper.dpToPx(-1);
            float height2 = BYSystemHelper.dpToPx(-19);
            decorate2.setAlpha(1 - rate);
            decorate2.setScaleX(1 - rate);
            decorate2.setScaleY(1 - rate);
            decorate2.setX(Math.abs((int) (width2 * rate) + getCenterLeftMargin() + BYSystemHelper.dpToPx(28)));
            decorate2.setY(Math.abs((int) (height2 * rate) + getBaseTopMargin() + BYSystemHelper.dpToPx(-25)));

            float width3 = BYSystemHelper.dpToPx(-5);
            float height3 = BYSystemHelper.dpToPx(-25);
            decorate3.setAlpha(1 - rate);
            decorate3.setScaleX(1 - rate);
            decorate3.setScaleY(1 - rate);
            decorate3.setX(Math.abs((int) (width3 * rate) + getCenterLeftMargin() + BYSystemHelper.dpToPx(-10)));
            decorate3.setY(Math.abs((int) (height3 * rate) + getBaseTopMargin() + BYSystemHelper.dpToPx(-33)));

            float width4 = BYSystemHelper.dpToPx(-21);
            float height4 = BYSystemHelper.dpToPx(-12);
            decorate4.setAlpha(1 - rate);
            decorate4.setScaleX(1 - rate);
            decorate4.setScaleY(1 - rate);
            decorate4.setX(Math.abs((int) (width4 * rate) + getCenterLeftMargin() + BYSystemHelper.dpToPx(-28)));
            decorate4.setY(Math.abs((int) (height4 * rate) + getBaseTopMargin() + BYSystemHelper.dpToPx(-38)));

            float width5 = BYSystemHelper.dpToPx(2);
            float height5 = BYSystemHelper.dpToPx(-34);
            decorate5.setAlpha(1 - rate);
            decorate5.setScaleX(1 - rate);
            decorate5.setScaleY(1 - rate);
            decorate5.setX(Math.abs((int) (width5 * rate) + getCenterLeftMargin() + BYSystemHelper.dpToPx(9)));
            decorate5.setY(Math.abs((int) (height5 * rate) + getBaseTopMargin() + BYSystemHelper.dpToPx(-37)));

            float width6 = BYSystemHelper.dpToPx(22);
            float height6 = BYSystemHelper.dpToPx(-12);
            decorate6.setAlpha(1 - rate);
            decorate6.setScaleX(1 - rate);
            decorate6.setScaleY(1 - rate);
            decorate6.setX(Math.abs((int) (width6 * rate) + getCenterLeftMargin() + BYSystemHelper.dpToPx(38)));
            // setX and setY here override whatever margins the fly-out phase left, so every star
            // ends at its end point plus its drift, whichever way it was moved before.
            decorate6.setY(Math.abs((int) (rate * height6) + getBaseTopMargin() + BYSystemHelper.dpToPx(-26)));

        }


    }

}
