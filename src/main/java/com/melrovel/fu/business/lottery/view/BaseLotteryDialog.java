/*
 * Shows a content view as an overlay inside a given parent: the content sits in a full-size
 * FrameLayout that show adds to the parent and dismiss removes again. Each transition runs a 250
 * ms ValueAnimator feeding applyAnimationProgress, and a 250 ms delayed post on the parent
 * completes it. A show or dismiss requested during the opposite animation is stored as one pending
 * action and replayed by that post. Subclasses build their views in initViews and hand the root
 * over through createContentView.
 */
package com.melrovel.fu.business.lottery.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public abstract class BaseLotteryDialog {

    protected Context context;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private ViewGroup parent;
    private View dialogView;
    /**
     * Stays true through the whole hide animation and turns false only in the hide callback.
     */
    private boolean shown;
    private FrameLayout container;
    private boolean dismissOnTap;
    /**
     * At most one deferred show or dismiss; a newer request overwrites an older one, and it is
     * cleared after running.
     */
    private Runnable pendingAction;
    private SimpleListener listener;
    private final LotteryStatusViewHelper statusViewHelper;

    /**
     * Order matters: context and the helper are set before initViews, which runs before buildView
     * asks createContentView for the view. Subclass fields assigned in initViews must have no
     * initializers, since those run after this constructor and would overwrite the values.
     */
    public BaseLotteryDialog(@NonNull Context context, ViewGroup parent) {
        this.context = context;
        this.statusViewHelper = new LotteryStatusViewHelper(context);
        this.parent = parent;
        initViews();
        buildView();
    }

    private void setPendingAction(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }

    private void buildView() {
        container = new FrameLayout(context);
        dialogView = createContentView();
        // A clickable content view consumes its own taps, so only taps on the area around it reach
        // onBackgroundClick.
        dialogView.setClickable(true);
        applyLayoutParams(dialogView);
        container.addView(dialogView);
        container.setOnClickListener(this::onBackgroundClick);
    }

    protected void initViews() {

    }

    protected void applyLayoutParams(View dialogView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        dialogView.setLayoutParams(params);
    }

    /**
     * Progress goes from 0 to 1: content alpha follows it and the backdrop fades from transparent
     * to black at alpha 0x99, reaching about half that alpha at 0.5.
     */
    protected void applyAnimationProgress(View dialogView, View container, float animationProgress) {
        ArgbEvaluator bgArgbEvaluator = new ArgbEvaluator();
        dialogView.setAlpha(animationProgress);
        int backgroundColor = (int) bgArgbEvaluator.evaluate(animationProgress, 0x00000000, 0x99000000);
        container.setBackgroundColor(backgroundColor);
    }

    protected void bindWinnerList(View noWinnerContainer, FlexboxLayout winnerContainer, List<LotteryDetailBean.WinnerArray> winnerList) {
        statusViewHelper.bindWinners(noWinnerContainer, winnerContainer, winnerList);
    }

    protected void bindImage(ImageView imageView, String url) {
        statusViewHelper.loadImage(imageView, url);
    }

    protected void bindText(TextView textView, CharSequence content) {
        statusViewHelper.setTextOrHide(textView, content);
    }

    public void setListener(SimpleListener listener) {
        this.listener = listener;
    }

    public void setDismissOnTap(boolean dismissOnTap) {
        this.dismissOnTap = dismissOnTap;
    }

    protected abstract View createContentView();

    /**
     * dismissOnTap is false until set, so by default background taps do nothing.
     */
    final void onBackgroundClick(View view) {
        if (this.dismissOnTap) {
            this.dismiss();
        }
    }

    protected void notifyHideStart() {
        if (this.listener != null) {
            this.listener.onHideStart();
        }
    }

    protected void notifyDismiss() {
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    protected void notifyHideEnd() {
        if (this.listener != null) {
            this.listener.onHideEnd();
        }
    }

    protected void notifyShowEnd() {
        if (this.listener != null) {
            this.listener.onShowEnd();
        }
    }

    protected void notifyShowStart() {
        if (this.listener != null) {
            this.listener.onShowStart();
        }
    }

    public void show() {
        // wait for a running hide animation before showing
        if (hideAnimator != null && hideAnimator.isRunning()) {
            // Replayed by the hide callback after the views are removed, so this show then
            // rebuilds them.
            setPendingAction(this::show);
            return;
        }

        if (shown) {
            return;
        }

        // Removes every child of parent, so parent hosts only this dialog while it is shown.
        parent.removeAllViews();
        parent.addView(container, -1, -1);
        // dismiss detaches dialogView from container, so it is added back here; on the first show
        // it is still attached from buildView.
        if (dialogView.getParent() == null) {
            container.addView(dialogView);
        }

        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.addUpdateListener(animator -> {
            applyAnimationProgress(dialogView, container, (Float) animator.getAnimatedValue());
        });
        showAnimator.setDuration(250);
        showAnimator.start();

        // Set before the animation ends, so a dismiss arriving now finds showAnimator running and
        // is queued instead of ignored.
        shown = true;

        // This delay equals the animator duration, so pending actions run as the animation ends;
        // change both values together.
        parent.postDelayed(() -> {
            showAnimator = null;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }, 250);
    }


    public void dismiss() {
        // wait for a running show animation before dismissing
        if (showAnimator != null && showAnimator.isRunning()) {
            setPendingAction(this::dismiss);
            return;
        }

        if (!shown) {
            return;
        }

        // A repeated dismiss while already hiding is dropped, not queued.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.addUpdateListener(animator -> {
            applyAnimationProgress(dialogView, container, (Float) animator.getAnimatedValue());
        });

        hideAnimator.setDuration(250);
        hideAnimator.start();

        // Only here do the views leave parent and container and shown turn false, after which a
        // queued show can run.
        parent.postDelayed(() -> {
            hideAnimator = null;
            parent.removeAllViews();
            container.removeAllViews();
            shown = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }, 250);
    }

    public boolean isShowing() {
        return shown;
    }


    public static class SimpleListener {
        protected void onShowStart() {

        }

        protected void onShowEnd() {

        }

        protected void onHideStart() {

        }

        protected void onHideEnd() {

        }

        protected void onDismiss() {

        }
    }

}
