/*
 * A half-transparent overlay holding one block button that animates in and dismisses itself.
 * show() stops any running animation, detaches listeners, becomes visible and slides and fades the
 * button in over 200 ms. The click, scroll and window-focus listeners are attached only when that
 * animation ends or is cancelled, so touches during the entrance are not handled. A tap on the
 * button reports to the block listener and hides the overlay. A tap elsewhere on the overlay, any
 * scroll in the view tree or any window focus change also hides it. hide() cancels the animation,
 * goes GONE and detaches everything, and a static manager remembers the last shown overlay so that
 * showing one hides any other.
 */
package com.melrovel.fu.ui.template.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

import java.lang.ref.WeakReference;

/**
 * <p><b>Function：</b>模板的半透明覆盖层</p>
 */
public class TemplateCoverView extends FrameLayout {

    public interface OnBlockListener {
        void onBlock();
    }

    private Button blockButton;

    private OnBlockListener blockListener;

    private AnimatorSet animatorSet;

    /**
     * One shared instance, so the exact object added to the ViewTreeObserver in registerListeners
     * can be removed again in unregisterListeners.
     */
    private ViewTreeListener viewTreeListener = new ViewTreeListener();

    public TemplateCoverView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TemplateCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void cancelAnimation() {
        if (this.animatorSet == null) {
            return;
        }
        // Only a set that has begun is cancelled; one that was built but never started is simply
        // dropped when the field is nulled below.
        if (this.animatorSet.isStarted() || this.animatorSet.isRunning() || this.animatorSet.isPaused()) {
            this.animatorSet.cancel();
        }
        this.animatorSet = null;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_template_cover, this);
        // ARGB colour with alpha 0x80 over black, about half opacity.
        setBackgroundColor(0x80000000);
        blockButton = (Button) findViewById(R.id.btnBlock);
    }

    private void registerListeners() {
        blockButton.setOnClickListener(v -> {
            if (blockListener != null) {
                blockListener.onBlock();
            }
            hide();
        });
        setOnClickListener(v -> hide());

        getViewTreeObserver().addOnScrollChangedListener(viewTreeListener);
        getViewTreeObserver().addOnWindowFocusChangeListener(viewTreeListener);
    }

    private void unregisterListeners() {
        blockButton.setOnClickListener(null);
        setOnClickListener(null);

        getViewTreeObserver().removeOnScrollChangedListener(viewTreeListener);
        getViewTreeObserver().removeOnWindowFocusChangeListener(viewTreeListener);
    }

    public void setOnBlockListener(OnBlockListener listener) {
        blockListener = listener;
    }

    public void show() {
        cancelAnimation();
        // Keeps the overlay from reacting while the button animates in; the listeners return in
        // onAnimationEnd below.
        unregisterListeners();
        setVisibility(VISIBLE);

        animatorSet = new AnimatorSet();
        // The button moves up from 40 px below its resting place while its alpha goes from 0 to 1.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(blockButton, "translationY", 40, 0),
                ObjectAnimator.ofFloat(blockButton, "alpha", 0, 1));
        animatorSet.setDuration(200);
        animatorSet.start();
        // Adding the listener after start() is still in time, because the 200 ms animation cannot
        // end before this call returns.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                registerListeners();
            }
        });

        // 同时多个视图显示时，收起其他视图（互斥）
        MutexManager.showExclusive(TemplateCoverView.this);
    }

    public void hide() {
        // Cancelling runs onAnimationEnd, which registers the listeners again, so
        // unregisterListeners must come after this call or a hidden overlay would keep listening.
        cancelAnimation();

        setVisibility(View.GONE);
        // 取消监听
        unregisterListeners();
    }

    private class ViewTreeListener
            implements ViewTreeObserver.OnScrollChangedListener,
            ViewTreeObserver.OnWindowFocusChangeListener {

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Any change closes the overlay, whether focus is gained or lost.
            hide();
        }

        @Override
        public void onScrollChanged() {
            hide();
        }
    }

    /**
     * 互斥管理器，同一时间只显示其中一个视图；
     * 通过弱引用，实现不阻碍资源销毁
     */
    private static class MutexManager {
        private static WeakReference<TemplateCoverView> currentView;

        /**
         * A different overlay that is still alive is hidden, while showing the same overlay again
         * leaves it alone. In every case the stored reference is replaced by one to the given
         * view, and if the previous view was already collected, nothing is hidden.
         */
        private static void showExclusive(TemplateCoverView view) {
            if (currentView != null && currentView.get() != null) {
                if (currentView.get() != view) {
                    currentView.get().hide();
                }
                currentView.clear();
                currentView = null;
            }

            currentView = new WeakReference<>(view);
        }
    }
}
