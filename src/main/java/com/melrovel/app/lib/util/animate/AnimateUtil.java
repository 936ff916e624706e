package com.melrovel.app.lib.util.animate;

import android.animation.Animator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a page's animators and cancels them all when its lifecycle is destroyed, so no
 * animation keeps running on a closed page.
 */
public class AnimateUtil implements LifecycleEventObserver {

    private final List<Animator> animators = new ArrayList<>();

    private AnimateUtil() {
    }

    public static AnimateUtil create(Lifecycle lifecycle) {
        AnimateUtil util = new AnimateUtil();
        if (lifecycle != null) {
            lifecycle.addObserver(util);
        }
        return util;
    }

    public void addAnimator(Animator animator) {
        if (animator != null) {
            animators.add(animator);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            for (Animator animator : animators) {
                animator.cancel();
            }
            animators.clear();
            source.getLifecycle().removeObserver(this);
        }
    }
}
