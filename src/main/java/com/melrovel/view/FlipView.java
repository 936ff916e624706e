/*
 * View switcher that shows adapter items one after another, sliding the next item up into view
 * every flipInterval milliseconds. updateFlipState decides whether flipping runs: it needs the
 * view to be started, attached to a window and given an adapter with items. Otherwise both
 * children are reset and the pending flip is cancelled. setAdapter installs a factory for the two
 * child views and restarts from index 0, and the adapter can restart flipping itself through flip.
 */
package com.melrovel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlipView extends ViewSwitcher {

    private Adapter adapter;
    private boolean animateFirst;
    private int currentIndex;
    /**
     * Read at each postDelayed, so a change takes effect from the next scheduled flip.
     */
    private long flipInterval          = 5000;
    /**
     * With one item and this set, the runnable stops without reposting while flipScheduled stays
     * true; unset, that item slides in again each interval since 1 % 1 is 0.
     */
    private boolean singleItemLoop     = false;
    private boolean started;
    private boolean attached;
    /**
     * True while a flip series is running; it keeps a second start from posting the runnable
     * twice.
     */
    private boolean flipScheduled;
    private Path clipPath;
    private float clipRadius;

    public FlipView(@NonNull Context context) {
        super(context);
        initAnimations();
    }

    public FlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipRadius > 0) {
            // Rebuilt on every draw so it follows the current size; clipping before super.draw
            // also clips the background and children.
            clipPath.reset();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, new float[]{clipRadius, clipRadius, clipRadius, clipRadius, clipRadius, clipRadius, clipRadius, clipRadius}, Path.Direction.CCW);
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateFlipState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateFlipState();
    }

    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        this.adapter.attachFlipView(this);

        // A ViewSwitcher holds at most two children and setFactory adds two, so the old ones must
        // be removed first.
        removeAllViews();
        setFactory(() -> FlipView.this.adapter.createView());
        restart(true, false);
    }

    public void setAnimateFirst(boolean animateFirst) {
        this.animateFirst = animateFirst;
    }

    public void setClipRadius(float clipRadius) {
        this.clipRadius = clipRadius;
        invalidate();
    }

    public void setFlipInterval(long flipInterval) {
        this.flipInterval = flipInterval;
    }

    public void stop() {
        started = false;
        updateFlipState();
    }

    public void restart(boolean stop, boolean singleItemLoop) {
        this.singleItemLoop = singleItemLoop;
        if (stop) stop();
        start();
    }

    public void start() {
        started = true;
        updateFlipState();
    }

    private void updateFlipState() {
        if (!started || !attached || adapter == null || adapter.getCount() == 0) {
            // reset hides both children, which is why the non-animated start below makes the
            // current view visible again.
            reset();
            currentIndex = 0;
            if (flipScheduled) {
                removeCallbacks(flipRunnable);
                flipScheduled = false;
            }
            return;
        }

        if (!flipScheduled) {
            flipScheduled = true;

            // animateFirst slides item 0 in with the in and out animations; otherwise item 0 is
            // bound into the current view and shown in place.
            if (animateFirst) {
                adapter.bindView(getNextView(), 0);
                showNext();
            } else {
                View current = getCurrentView();
                current.setVisibility(View.VISIBLE);
                adapter.bindView(current, 0);
            }
            currentIndex = 0;
            postDelayed(flipRunnable, flipInterval);
        }
    }

    private Runnable flipRunnable = new Runnable() {

        @Override
        public void run() {
            if (adapter == null) return;
            // If the item count dropped to zero, updateFlipState takes the stopped branch and
            // clears flipScheduled.
            if (adapter.getCount() == 0) {
                updateFlipState();
                return;
            }
            if (adapter.getCount() == 1 && singleItemLoop) {
                return;
            }
            // Wraps the index: with 3 items it goes 0, 1, 2, 0. The item is bound into the hidden
            // view before showNext so it arrives showing its content.
            currentIndex = ++currentIndex % adapter.getCount();
            adapter.bindView(getNextView(), currentIndex);
            showNext();
            postDelayed(this, flipInterval);
        }
    };

    private void initAnimations() {
        // The incoming view moves from one own height below into place and the outgoing one to one
        // height above, each over 1000 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(1000);
        out.setDuration(1000);
        setAnimations(in, out);

        clipPath = new Path();
    }

    public void setAnimations(Animation in, Animation out) {
        setInAnimation(in);
        setOutAnimation(out);
    }

    public abstract static class Adapter {

        FlipView flipView;

        void attachFlipView(FlipView flipView) {
            this.flipView = flipView;
        }

        public abstract int getCount();

        public abstract void bindView(View view, int index);

        @NonNull
        public abstract View createView();

        public void flip(boolean restart, boolean singleItemLoop) {
            if (flipView != null) {
                flipView.restart(restart, singleItemLoop);
            }
        }

        public void flipWithAnimation(boolean restart) {
            flip(restart, false);
        }
    }
}
