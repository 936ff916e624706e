package com.melrovel.fu.view.slideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the screen's content and slides into view from the left: the content
 * (the "above" view) moves right and leaves the behind offset of it visible. attachToActivity
 * moves the activity's content into it; setMenu gives the menu behind.
 */
public class SlidingMenu extends FrameLayout {

    /** The menu is on the left of the content. */
    public static final int LEFT = 0;

    /** The content can be dragged open only from its left margin. */
    public static final int TOUCHMODE_MARGIN = 1;

    /** attachToActivity slides the window's content view (below the title). */
    public static final int SLIDING_CONTENT = 1;

    /** Width of the left margin from which a drag opens the menu, in dp. */
    private static final int MARGIN_DP = 48;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private OnClosedListener onClosedListener;

    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behindView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behindView.setVisibility(View.INVISIBLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        MarginLayoutParams lp = (MarginLayoutParams) behindView.getLayoutParams();
        lp.rightMargin = offset;
        behindView.setLayoutParams(lp);
        if (menuShowing) {
            aboveView.setTranslationX(openedOffset());
        }
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset((int) getContext().getResources().getDimension(resId));
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth((int) getContext().getResources().getDimension(resId));
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getContext().getResources().getDrawable(resId));
    }

    /** How much the menu fades while it is covered: 0 not at all, 1 fully dark when closed. */
    public void setFadeDegree(float degree) {
        if (degree < 0 || degree > 1) {
            throw new IllegalStateException("The fade degree must be between 0.0f and 1.0f");
        }
        fadeDegree = degree;
        updateFade();
    }

    /**
     * Puts the activity's content into this menu's content and this menu into the activity's
     * window in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            aboveView.addView(child);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behindView.removeAllViews();
        behindView.addView(view);
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, behindView, false));
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        setMenuShowing(true);
    }

    public void toggle() {
        toggle(true);
    }

    /** Opens the menu when it is closed, else closes it (the change is immediate, animate or not). */
    public void toggle(boolean animate) {
        setMenuShowing(!menuShowing);
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    private int openedOffset() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    private void setMenuShowing(boolean showing) {
        if (menuShowing == showing) {
            return;
        }
        menuShowing = showing;
        aboveView.setTranslationX(showing ? openedOffset() : 0);
        behindView.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
        updateFade();
        invalidate();
        if (!showing && onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    private void updateFade() {
        behindView.setAlpha(menuShowing ? 1f : 1f - fadeDegree);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuShowing) {
            aboveView.setTranslationX(openedOffset());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
            int left = (int) aboveView.getTranslationX() - shadowWidth;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    /**
     * A tap on the uncovered content closes an open menu; a drag to the right from the allowed
     * area of the content opens a closed one.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                if (menuShowing && downX >= aboveView.getTranslationX()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!menuShowing && slidingEnabled && canOpenFrom(downX)
                        && ev.getX() - downX > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return menuShowing || (slidingEnabled && canOpenFrom(ev.getX()));
            case MotionEvent.ACTION_MOVE:
                if (!menuShowing && slidingEnabled && ev.getX() - downX > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    showMenu();
                } else if (menuShowing) {
                    setMenuShowing(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean canOpenFrom(float x) {
        return touchModeAbove != TOUCHMODE_MARGIN
                || x <= MARGIN_DP * getResources().getDisplayMetrics().density;
    }
}
