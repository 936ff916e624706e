/*
 * Shows three kinds of short-lived guide bubbles inside a container. Each bubble is inflated and
 * placed relative to an anchor view, then faded and slid in. It is later slid back and removed,
 * either after a delay or when the returned Cancelable is cancelled. A per-kind flag allows one
 * bubble of each kind at a time, and a request made while one shows returns null. Positions come
 * from window coordinates with the container's window offset subtracted, and the optional runnable
 * runs once the hide animation ends and the bubble is removed.
 */
package com.melrovel.fu.business.coffee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class GuideHelper {


    private Context context;
    ViewGroup container;

    /**
     * Set on show and cleared only at the end of the hide animation, so a new praise guide cannot
     * start while one is still fading out.
     */
    boolean praiseGuideShowing;

    /**
     * Same lifecycle as praiseGuideShowing, for the shop guide.
     */
    boolean shopGuideShowing;

    /**
     * Same lifecycle as praiseGuideShowing, for the share guide.
     */
    boolean shareGuideShowing;

    public GuideHelper(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Returns null when a praise guide is visible or still hiding. Otherwise it returns a handle
     * whose cancel starts the hide early.
     */
    public Cancelable showPraiseGuide(View anchor, String text, Runnable runnable) {
        if (praiseGuideShowing) {
            return null;
        }
        praiseGuideShowing = true;
        View guideView = LayoutInflater.from(context).inflate(R.layout.view_coffee_praise_guide, container, false);
        TextView textView = (TextView) guideView.findViewById(R.id.praiseGuideDsc);
        textView.setText(text);
        // measure(0, 0) passes UNSPECIFIED specs, so the bubble gets its natural size before
        // layout, which the position math below needs.
        guideView.measure(0, 0);

        int[] anchorPosition = getWindowLocation(anchor);
        int[] containerPosition = getWindowLocation(container);

        // showX puts the bubble's right edge 1dp left of the anchor, and showY centres it
        // vertically on the anchor. Example: with the anchor at window x=500, a bubble 200 wide,
        // the container at x=0 and 1dp=3px, showX=297.
        int showX = anchorPosition[0] - BYSystemHelper.dp2px(context, 1) - guideView.getMeasuredWidth()
                - containerPosition[0];
        int showY = anchorPosition[1] + anchor.getHeight() / 2 - guideView.getMeasuredHeight() / 2
                - containerPosition[1];
        container.addView(guideView);
        guideView.setX(showX);
        guideView.setY(showY);

        // hideX right-aligns the bubble with the anchor's right edge, so it starts over the
        // anchor, transparent, and slides left into place while fading in.
        int hideX =
                anchorPosition[0] + anchor.getWidth() - guideView.getMeasuredWidth() - containerPosition[0];
        guideView.setX(hideX);
        guideView.setAlpha(0);

        // Slides back to hideX and fades out; only when that ends are the flag cleared, the view
        // removed and runnable called.
        Runnable hide = () -> {
            guideView.animate().translationX(hideX)
                    .alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    praiseGuideShowing = false;
                    container.removeView(guideView);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).setDuration(500).start();
        };
        // Both the auto-hide timer and the caller go through cancel, which guards so onCancel runs
        // at most once per handle.
        Cancelable cancelable = new Cancelable() {
            @Override
            protected void onCancel() {
                if (praiseGuideShowing) {
                    guideView.removeCallbacks(hide);
                    hide.run();
                }
            }
        };
        guideView.animate().translationX(showX)
                .alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The bubble auto-hides 5500 ms after the 500 ms slide-in ends, followed by a 500
                // ms hide.
                guideView.postDelayed(cancelable::cancel, 5500);
            }
        }).start();
        return cancelable;
    }

    /**
     * Same flow as showPraiseGuide, but the bubble sits 16dp in from the container's right edge,
     * below the anchor.
     */
    public Cancelable showShopGuide(View anchor, String text, Runnable runnable) {
        if (shopGuideShowing) {
            return null;
        }
        shopGuideShowing = true;
        View guideView = LayoutInflater.from(context).inflate(R.layout.view_coffee_shop_guide, container, false);

        TextView textView = (TextView)guideView.findViewById(R.id.shopGuideDsc);

        textView.setText(text);
        guideView.setVisibility(View.VISIBLE);
        guideView.measure(0, 0);

        int[] anchorPosition = getWindowLocation(anchor);


        // Example for showY: with the anchor bottom at 300, 1dp=3px, and a bubble 80 tall whose
        // text is 50 tall, showY=300+3-30=273. The container's window y is then subtracted.
        int showX = container.getWidth() - BYSystemHelper.dp2px(context, 16) - guideView.getMeasuredWidth();
        int showY = anchorPosition[1] + anchor.getHeight()+ BYSystemHelper.dp2px(context,1) -
                (guideView.getMeasuredHeight()-textView.getMeasuredHeight());

        int[] containerPosition = getWindowLocation(container);
        // Subtracts the container's window offset from both values before placing the bubble.
        showX = showX - containerPosition[0];
        showY = showY - containerPosition[1];
        container.addView(guideView);
        guideView.setX(showX);
        guideView.setY(showY);
        int hideX =
                anchorPosition[0] + anchor.getWidth() - guideView.getMeasuredWidth() - containerPosition[0];
        guideView.setX(hideX);
        guideView.setAlpha(0);

        Runnable hide = () -> {
            guideView.animate().translationX(hideX)
                    .alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shopGuideShowing = false;
                    container.removeView(guideView);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).setDuration(500).start();
        };
        Cancelable cancelable = new Cancelable() {
            @Override
            protected void onCancel() {
                if (shopGuideShowing) {
                    guideView.removeCallbacks(hide);
                    hide.run();
                }
            }
        };
        guideView.animate().translationX(showX)
                .alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guideView.postDelayed(cancelable::cancel, 5500);
            }
        }).start();
        return cancelable;
    }

    /**
     * Uses the praise guide's placement, but both animations also re-centre the bubble vertically
     * on the anchor on each frame, so it follows an anchor that moves during animation.
     */
    public Cancelable showShareGuide(View anchor, String text, Runnable runnable) {
        if (shareGuideShowing) {
            return null;
        }
        shareGuideShowing = true;
        View guideView = LayoutInflater.from(context).inflate(R.layout.view_coffee_share_guide, container, false);
        TextView textView = (TextView) guideView.findViewById(R.id.shareGuideDsc);
        textView.setText(text);
        guideView.measure(0, 0);

        int[] anchorPosition = getWindowLocation(anchor);
        int[] containerPosition = getWindowLocation(container);

        int showX = anchorPosition[0] - BYSystemHelper.dp2px(context, 1) - guideView.getMeasuredWidth()
                - containerPosition[0];
        int showY = anchorPosition[1] + anchor.getHeight() / 2 - guideView.getMeasuredHeight() / 2
                - containerPosition[1];
        container.addView(guideView);
        guideView.setX(showX);
        guideView.setY(showY);

        int hideX =
                anchorPosition[0] + anchor.getWidth() - guideView.getMeasuredWidth() - containerPosition[0];
        guideView.setX(hideX);
        guideView.setAlpha(0);

        Runnable hide = () -> {
            guideView.animate().translationX(hideX)
                    .alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shareGuideShowing = false;
                    container.removeView(guideView);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).setUpdateListener(animation -> {
                // Keeps the bubble vertically aligned while it slides out.
                updateGuidePosition(anchor, guideView, container);
            }).setDuration(500).start();
        };
        Cancelable cancelable = new Cancelable() {
            @Override
            protected void onCancel() {
                if (shareGuideShowing) {
                    guideView.removeCallbacks(hide);
                    hide.run();
                }
            }
        };
        guideView.animate().translationX(showX)
                .alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guideView.postDelayed(cancelable::cancel, 5500);
            }
        }).setUpdateListener(animation -> {
            updateGuidePosition(anchor, guideView, container);
        }).start();
        return cancelable;
    }

    /**
     * Recomputes only Y, as the anchor's vertical centre minus half the measured bubble height, in
     * container coordinates; X is left to the running animation.
     */
    private void updateGuidePosition(View anchor,View guideView, View container) {
        int[] anchorPosition = getWindowLocation(anchor);
        int[] containerPosition = getWindowLocation(container);
        int showY = anchorPosition[1] + anchor.getHeight() / 2 - guideView.getMeasuredHeight() / 2
                - containerPosition[1];
        guideView.setY(showY);
    }

    /**
     * Returns a new two-element array holding the view's x and y in window coordinates.
     */
    private int[] getWindowLocation(View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * One-shot cancellation handle tied to this GuideHelper instance; the show methods override
     * onCancel to start their hide animation.
     */
    public class Cancelable {
        private boolean cancelled;

        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            onCancel();
        }

        /**
         * Does nothing by default.
         */
        protected void onCancel() {

        }
    }
}
