/*
 * Drives the dig screen's view animations from static AnimatorSet fields: a looping primary set, a
 * looping secondary set, a one-shot slide set and a looping pulse set. Primary and secondary rule
 * each other out, because each play method stops the other one first. The slide stops only the
 * secondary. Each play method returns early when any view is null or when its own set is still
 * running, so repeated calls never restart a loop. Looping sets end only through the stop methods.
 */
package com.melrovel.fu.business.signin.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;

/**
 * Every set lives in a static field, so one manager drives one set of views at a time; a running set
 * is reused by later calls.
 */
public class DigExecuteAnimatorManager {
    /**
     * Each field holds the last set built. The primary, secondary and slide stoppers leave their
     * fields non-null, while the pulse and extra stoppers reset theirs to null.
     */
    private static AnimatorSet pulseAnimatorSet;
    private static AnimatorSet slideAnimatorSet;
    private static AnimatorSet extraAnimatorSet;
    private static AnimatorSet primaryAnimatorSet;
    public static AnimatorSet secondaryAnimatorSet;

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily
     * without locking.
     */
    private static class SingletonHolder {
        private static DigExecuteAnimatorManager instance = new DigExecuteAnimatorManager();
    }

    private DigExecuteAnimatorManager() {
        
    }
    
    public static DigExecuteAnimatorManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * THE MAIN ANIMATION
     * @param digingLayout
     * @param mDigingSoilView
     * @param isDigCompletedLayout
     */
    public static void playPrimaryAnimation(View digingLayout, View mDigingSoilView, View isDigCompletedLayout) {
        if (digingLayout == null || mDigingSoilView == null || isDigCompletedLayout == null) {
            return;
        }
        // Because this stop runs before the running check, a primary call always ends the
        // secondary, even when the primary loop is already playing.
        stopSecondaryAnimation();//STOP THE SECONDARY ANIMATION FIRST
        //RESET THE LAYOUT
        isDigCompletedLayout.setVisibility(View.GONE);
        digingLayout.setVisibility(View.VISIBLE);
        mDigingSoilView.setVisibility(View.VISIBLE);

        // Visibility is reset on every call, but a running set is kept rather than rebuilt. All
        // four children repeat forever, so the set stays running until stopPrimaryAnimation.
        if (primaryAnimatorSet != null && primaryAnimatorSet.isRunning()) {
            return;
        }
        primaryAnimatorSet = new AnimatorSet();
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(digingLayout, "alpha", 1.0f, 0.0f, 1.0f);
        // A repeat count of -1 is ValueAnimator.INFINITE. In each cycle the layout fades out and
        // back while it drifts right and down and returns, and the soil view rises by the same
        // vertical offset and returns.
        showAnimation.setRepeatCount(-1);
        //HORIZONTAL
        ObjectAnimator objectAnimatorOne = ObjectAnimator.
                ofFloat(digingLayout, "translationX", 0, BYSystemHelper.dp2px(BYApplication.getContext(), 35), 0);
        objectAnimatorOne.setRepeatCount(-1);
        //VERTICAL
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.
                ofFloat(digingLayout, "translationY", 0, BYSystemHelper.dp2px(BYApplication.getContext(), 60), 0);
        objectAnimatorTwo.setRepeatCount(-1);
        //VERTICAL
        ObjectAnimator objectAnimatorThree = ObjectAnimator.
                ofFloat(mDigingSoilView, "translationY", 0, -BYSystemHelper.dp2px(BYApplication.getContext(), 60), 0);
        objectAnimatorThree.setRepeatCount(-1);
        primaryAnimatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo, showAnimation, objectAnimatorThree);
        // setDuration on the set overrides every child's duration, so the four loops start
        // together after 200 ms and stay in step at 2000 ms per cycle.
        primaryAnimatorSet.setDuration(2000);
        primaryAnimatorSet.setStartDelay(200);
        primaryAnimatorSet.start();
    }

    /**
     * THE SECONDARY ANIMATION
     * @param mDigingAnimationView
     * @param mDigingSoilView
     * @param mDigingLayout
     */
    public static void playSecondaryAnimation(View mDigingAnimationView, View mDigingSoilView, View mDigingLayout) {
        if (mDigingAnimationView == null || mDigingSoilView == null || mDigingLayout == null) {
            return;
        }
        // This check comes before any stop or visibility change, so a second call while the set is
        // looping leaves the primary set and the views untouched.
        if (null != secondaryAnimatorSet && secondaryAnimatorSet.isRunning()) {
            return;
        }
        stopPrimaryAnimation();
        mDigingLayout.setVisibility(View.GONE);
        mDigingAnimationView.setVisibility(View.VISIBLE);
        mDigingSoilView.setVisibility(View.VISIBLE);

        secondaryAnimatorSet = new AnimatorSet();
        //HORIZONTAL
        ObjectAnimator objectAnimatorOne = ObjectAnimator.
                ofFloat(mDigingSoilView, "translationX", 0, -BYSystemHelper.dp2px(BYApplication.getContext(), 20), 0);
        objectAnimatorOne.setRepeatCount(-1);
        //VERTICAL
        int distance=BYSystemHelper.dp2px(BYApplication.getContext(), 10);

        ObjectAnimator objectAnimatorTwo = ObjectAnimator.
                ofFloat(mDigingSoilView, "translationY",
                        -distance*2, distance /2, -distance*2);
        objectAnimatorTwo.setRepeatCount(-1);
        ObjectAnimator objectAnimatorFour = ObjectAnimator.ofFloat(mDigingAnimationView, "alpha", 0f, 1f, 0f);
        objectAnimatorFour.setRepeatCount(-1);
        secondaryAnimatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo,objectAnimatorFour);
        secondaryAnimatorSet.setDuration(600);
        secondaryAnimatorSet.setStartDelay(200);
        secondaryAnimatorSet.start();
    }

    /**
     * STOP THE MAIN ANIMATION
     */
    private static void stopPrimaryAnimation() {
        if (null != primaryAnimatorSet) {
            // end() runs before cancel(). The field is kept, so the play method's isRunning check
            // sees a finished set and builds a new one.
            primaryAnimatorSet.end();
            primaryAnimatorSet.cancel();
        }
    }

    /**
     * STOP THE SECONDARY ANIMATION
     */
    private static void stopSecondaryAnimation() {
        if (null != secondaryAnimatorSet) {
            secondaryAnimatorSet.end();
            secondaryAnimatorSet.cancel();
        }
    }

    /**
     * STOP THE SLIDE ANIMATION
     */
    private static void stopSlideAnimation() {
        if (null != slideAnimatorSet) {
            slideAnimatorSet.end();
            slideAnimatorSet.cancel();
        }
    }


    /**
     * THE SLIDE ANIMATION
     * @param armMan
     * @param flowerPot
     * @param digingEnterNoningLayout
     * @param digingLayout
     */
    public static void playSlideAnimation(View armMan, View flowerPot, View digingEnterNoningLayout, View digingLayout) {
        if (armMan == null || flowerPot == null||digingEnterNoningLayout==null||digingLayout==null) {
            return;
        }
        // A running primary set is not stopped here and keeps playing under the slide.
        stopSecondaryAnimation();
        digingLayout.setVisibility(View.GONE);
        digingEnterNoningLayout.setVisibility(View.VISIBLE);
        flowerPot.setVisibility(View.VISIBLE);
        // This set has no repeats and ends after 400 ms, so a call after it finishes rebuilds it
        // and replays it from translation 0.
        if (null != slideAnimatorSet && slideAnimatorSet.isRunning()) {
            return;
        }
        slideAnimatorSet = new AnimatorSet();

        ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(digingEnterNoningLayout, "translationX",
                0, -BYSystemHelper.dp2px(BYApplication.getContext(), 300));
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(digingEnterNoningLayout, "translationY",
                0, -BYSystemHelper.dp2px(BYApplication.getContext(), 40));
        ObjectAnimator objectAnimatorSeven = ObjectAnimator.ofFloat(digingEnterNoningLayout, "alpha", 1f, 0f);

        ObjectAnimator objectAnimatorSix = ObjectAnimator.ofFloat(armMan, "alpha", 0f, 1f);
        // The set starts with armMan's alpha at 0, so when armMan is made visible 100 ms later it
        // appears partway through its fade-in.
        armMan.postDelayed(() -> armMan.setVisibility(View.VISIBLE), 100);

        ObjectAnimator objectAnimatorThree = ObjectAnimator.ofFloat(flowerPot, "translationX",
                0, - BYSystemHelper.dp2px(BYApplication.getContext(), 35));
        ObjectAnimator objectAnimatorFour = ObjectAnimator.ofFloat(flowerPot, "translationY",
                0,  BYSystemHelper.dp2px(BYApplication.getContext(), 35));
        slideAnimatorSet.playTogether(objectAnimatorOne,objectAnimatorTwo,objectAnimatorThree,objectAnimatorFour,objectAnimatorSeven,objectAnimatorSix);
        slideAnimatorSet.setDuration(400);
        slideAnimatorSet.setStartDelay(0);
        slideAnimatorSet.start();
    }

    /**
     * THE  REPEAT ANIMATION
     * @param digingAnimationPlayView
     * @param distance
     */
    public static void playPulseAnimation(View digingAnimationPlayView,int distance) {
        if (digingAnimationPlayView == null) {
            return;
        }
        // The set is created on first use, and a running set turns the call into a no-op.
        // stopPulseAnimation nulls the field, so the next call builds a fresh set.
        if (pulseAnimatorSet == null) {
            pulseAnimatorSet = new AnimatorSet();
        } else if (pulseAnimatorSet.isRunning()) {
            return;
        }
        //FROM LEFT TO RIGHT
        ObjectAnimator objectAnimatorOne = ObjectAnimator.ofFloat(digingAnimationPlayView, "translationX",
                0, distance, 0);

        objectAnimatorOne.setDuration(1200);
        objectAnimatorOne.setRepeatCount(-1);
        // The seven alpha values are spaced evenly over the animation fraction in steps of 1/6.
        // The view fades in by 1/6, stays opaque until 2/6, fades out by 3/6, and stays hidden for
        // the second half of each cycle while translationX returns to 0.
        ObjectAnimator objectAnimatorTwo = ObjectAnimator.ofFloat(digingAnimationPlayView, "alpha",
                0, 1,1,0,0,0,0);
        objectAnimatorTwo.setDuration(1200);
        objectAnimatorTwo.setRepeatCount(-1);
        pulseAnimatorSet.playTogether(objectAnimatorOne, objectAnimatorTwo);
        pulseAnimatorSet.start();
    }

    /**
     * STOP THE   REPEAT ANIMATION
     */
    public static void stopPulseAnimation() {
        if (null != pulseAnimatorSet) {
            pulseAnimatorSet.end();
            pulseAnimatorSet.cancel();
        }
        pulseAnimatorSet = null;
    }

    /**
     * STOP THE EXTRA ANIMATION
     */
    public static void stopExtraAnimation() {
        if (null != extraAnimatorSet) {
            extraAnimatorSet.end();
            extraAnimatorSet.cancel();
        }
        extraAnimatorSet = null;
    }
    
    /**
     * STOP ALL
     */
    public static void stopAllAnimations() {
        // The pulse set is not stopped here, so callers that need it stopped must also call
        // stopPulseAnimation.
        stopSlideAnimation();
        stopPrimaryAnimation();
        stopSecondaryAnimation();
    }
}
