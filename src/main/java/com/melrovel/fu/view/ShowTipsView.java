/*
 * Covers the activity window with a dark mask that has a clear hole over a chosen view, optionally
 * draws an icon beside the hole, and removes itself when a tap ends unless setShowWhenClick(true)
 * was set. Callers configure it in order: setRoundArcRect, because highlightView fills either the
 * round or the plain rectangle depending on it; then highlightView; then setOffset before showIcon
 * for TOP or BOTTOM; then showIcon, which reads the hole; and last show, which adds the view to
 * the decor view. onDraw and the touch handler read the same hole rectangle, so highlightView must
 * run before show. The nested Action decides, from a SharedPrefInfo flag and fragment state, when
 * the fragment shows this tip.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

/**
 * 蒙层提示：高亮指定View所在区域，并可在其旁边绘制提示图片。
 */
@NBSInstrumented
public class ShowTipsView extends View {

    private Paint backgroundPaint;
    private Paint bitmapPaint;
    private Paint clearPaint;//Paint 用于清除区域
    private Paint iconPaint;

    /**
     * Insets from the screen's left and right edges, used only when TOP or BOTTOM stretches the
     * icon across the screen.
     */
    private int offsetLeft = 0;
    private int offsetRight = 0;

    /**
     * Offscreen mask, created at the first onDraw and reused by every later draw; its size stays
     * at that first canvas size.
     */
    private Canvas maskCanvas;
    private Bitmap maskBitmap;

    /**
     * highlightView fills only one of these, chosen by roundArc at that moment; the other may stay
     * null.
     */
    private Rect highlightRect;
    private RectF roundRect;

    private PorterDuffXfermode clearMode;//Xfermode 用于计算清除区域

    /**
     * Must be an Activity: show and the touch handler cast it to reach the window's decor view.
     */
    private Context context;

    /**
     * When true, taps are swallowed but the overlay stays in place and the listener is not called.
     */
    private boolean showWhenClick;
    private boolean roundArc;

    private OnTipClickListener tipClickListener;

    /**
     * Icon and its source and destination rectangles, set together by showIcon; drawn only when
     * iconBitmap is non-null.
     */
    private Bitmap iconBitmap;
    private Rect iconSrcRect;
    private Rect iconDestRect;

    /**
     * Side of the hole on which showIcon places the icon.
     */
    public enum Index {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BOTTOM_LEFT
    }

    public ShowTipsView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Hidden until show makes it visible.
        setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        backgroundPaint = new Paint();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public void show() {
        SharedPrefInfo.getInstance(context).showWelfareCollectionTipOnPersonal();
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decorView.addView(this);
        invalidate();
        setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true for every event, so nothing under the overlay receives touches while it is
        // attached.
        float touchX = event.getX();
        float touchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && !showWhenClick) {
            if (tipClickListener != null) {
                if (roundArc) {
                    // Strict comparisons count edge points as outside: with a hole from x=110 to
                    // x=190, a release at x=110 reports false.
                    if (touchX > roundRect.left && touchX < roundRect.right && touchY > roundRect.top && touchY < roundRect.bottom) {
                        tipClickListener.onTipClick(true);
                    } else {
                        tipClickListener.onTipClick(false);
                    }
                } else {
                    if (touchX > highlightRect.left && touchX < highlightRect.right && touchY > highlightRect.top && touchY < highlightRect.bottom) {
                        tipClickListener.onTipClick(true);
                    } else {
                        tipClickListener.onTipClick(false);
                    }
                }
            }
            // Removal happens with or without a listener.
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decorView.removeView(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Created lazily because the canvas size is known only while drawing; ARGB_4444 uses half
        // the memory of ARGB_8888 for this full-window bitmap.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
            maskCanvas = new Canvas(maskBitmap);
        }
        backgroundPaint.setColor(Color.parseColor("#000000"));
        backgroundPaint.setAlpha(225);
        // The whole mask is repainted on each draw so a hole cut by an earlier draw does not
        // persist.
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), backgroundPaint);
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        // CLEAR sets the covered pixels fully transparent, which cuts the hole through the mask
        // instead of painting over it.
        clearPaint.setXfermode(clearMode);
        if (roundArc) {
            // A corner radius of half the height rounds each end into a semicircle: a hole 40
            // pixels tall gets 20-pixel radii.
            maskCanvas.drawRoundRect(roundRect, (roundRect.bottom - roundRect.top) / 2, (roundRect.bottom - roundRect.top) / 2, clearPaint);
        } else {
            maskCanvas.drawRect(highlightRect, clearPaint);
        }
        bitmapPaint.setAlpha(188);
        // Together with the colour alpha of 225, the paint alpha of 188 leaves the mask about 65%
        // opaque: 225/255 × 188/255 ≈ 0.65.
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        if(iconBitmap != null) {
            // Drawn after the mask, straight onto the real canvas, so the icon stays fully
            // visible.
            canvas.drawBitmap(iconBitmap, iconSrcRect, iconDestRect, iconPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnTipClickListener(OnTipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    public void setRoundArcRect(boolean roundArc) {
        this.roundArc = roundArc;
    }

    public void setShowWhenClick(boolean showWhenClick) {
        this.showWhenClick = showWhenClick;
    }

    public void highlightView(View view, int offset) {
        // getLocationInWindow gives the view's top-left corner in window coordinates.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (roundArc) {
            // Both rectangles keep the view's size and move right by offset; the round one also
            // moves up by offset. A view at (100,200) measuring 80×40 with offset 10 gives a round
            // hole of (110,190,190,230) or a plain one of (110,200,190,240).
            roundRect = new RectF(location[0] + offset, location[1] - offset, location[0] + offset + view.getWidth(), location[1] + view.getHeight() - offset);
        } else {
            highlightRect = new Rect(location[0] + offset, location[1], location[0] + offset + view.getWidth(), location[1] + view.getHeight());
        }
    }

    public void setOffset(int left, int right) {
        offsetLeft = left;
        offsetRight = right;
    }

    public void showIcon(int res, Index index) {
        // Decoded through the application's resources. LEFT mirrors RIGHT on the other side of the hole.
        iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getApplicationContext().getResources(), res);
        switch(index) {
            case LEFT:
                int iconTop, iconLeft;
                if (roundArc) {
                    // Centred vertically on the hole, with its right edge 10 dp left of it: a
                    // 60×30 icon beside a hole spanning y 190 to 230 gets top 210 − 15 = 195.
                    iconTop = (int)((roundRect.top + roundRect.bottom) / 2 - iconBitmap.getHeight() / 2);
                    iconLeft = (int)(roundRect.left - BYSystemHelper.dp2px(getContext(), 10) - iconBitmap.getWidth());
                } else {
                    iconTop = (highlightRect.top + highlightRect.bottom) / 2 - iconBitmap.getHeight() / 2;
                    iconLeft = highlightRect.left - BYSystemHelper.dp2px(getContext(), 10) - iconBitmap.getWidth();
                }
                iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                iconDestRect = new Rect(iconLeft, iconTop, iconLeft + iconBitmap.getWidth(), iconTop + iconBitmap.getHeight());
                break;
            case TOP:
                // The height keeps the bitmap's aspect ratio at a width of
                // BYSystemHelper.getScreenWidth(context). Example: a 300×100 bitmap with g = 1080 gives a
                // height of 360.
                int height = iconBitmap.getHeight() * BYSystemHelper.getScreenWidth(context) / iconBitmap.getWidth();
                int top, left, right;
                if (roundArc) {
                    // The stretched height, not the bitmap's own height, sets how far up the icon
                    // starts, so its bottom edge lands exactly 10 dp above the hole.
                    top = (int)(roundRect.top - BYSystemHelper.dp2px(getContext(), 10) - height);
                    left = (int)(roundRect.left + (roundRect.right - roundRect.left) / 2 - iconBitmap.getWidth() / 2);
                    right = (int)(roundRect.left + (roundRect.right - roundRect.left) / 2 + iconBitmap.getWidth() / 2);
                } else {
                    top = highlightRect.top - BYSystemHelper.dp2px(getContext(), 10) - height;
                    left = (highlightRect.left + highlightRect.right) / 2 - iconBitmap.getWidth() / 2;
                    right = (highlightRect.left + highlightRect.right) / 2 + iconBitmap.getWidth() / 2;
                }
                // height comes from the full screen width, but the destination width is reduced by
                // offsetLeft and offsetRight, so non-zero offsets squeeze the icon horizontally.
                iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                // The icon sits BYSystemHelper.dpToPx(10) above the hole and spans from offsetLeft to g
                // minus offsetRight.
                iconDestRect = new Rect(offsetLeft, top, BYSystemHelper.getScreenWidth(context) - offsetRight, top + height);
                break;
            case RIGHT:
                if (roundArc) {
                    // The icon keeps its natural size, is centred vertically on the hole and sits
                    // BYSystemHelper.dpToPx(10) to its right.
                    top = (int)((roundRect.top + roundRect.bottom) / 2 - iconBitmap.getHeight() / 2);
                    left = (int)(roundRect.right + BYSystemHelper.dp2px(getContext(), 10));
                } else {
                    top = (highlightRect.top + highlightRect.bottom) / 2 - iconBitmap.getHeight() / 2;
                    left = highlightRect.right + BYSystemHelper.dp2px(getContext(), 10);
                }
                iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                iconDestRect = new Rect(left, top, left + iconBitmap.getWidth(), top + iconBitmap.getHeight());
                break;
            case BOTTOM:
                // Reuses the int height declared in the TOP case, since all cases share one switch
                // scope.
                height = iconBitmap.getHeight() * BYSystemHelper.getScreenWidth(context) / iconBitmap.getWidth();
                if (roundArc) {
                    top = (int)(roundRect.bottom + BYSystemHelper.dp2px(getContext(), 10));
                    left = (int)(roundRect.left + (roundRect.right - roundRect.left) / 2 - iconBitmap.getWidth() / 2);
                    right = (int)(roundRect.left + (roundRect.right - roundRect.left) / 2 + iconBitmap.getWidth() / 2);
                } else {
                    top = highlightRect.bottom + BYSystemHelper.dp2px(getContext(), 10);
                    left = (highlightRect.left + highlightRect.right) / 2 - iconBitmap.getWidth() / 2;
                    right = (highlightRect.left + highlightRect.right) / 2 + iconBitmap.getWidth() / 2;
                }
                iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                // Same stretch as TOP, but placed BYSystemHelper.dpToPx(10) below the hole.
                iconDestRect = new Rect(offsetLeft, top, BYSystemHelper.getScreenWidth(context) - offsetRight, top + height);
                break;
            case BOTTOM_LEFT:
                if (roundArc) {
                    top = (int)(roundRect.bottom + BYSystemHelper.dp2px(getContext(), 10));
                    left = (int)(roundRect.left - iconBitmap.getWidth());
                } else {
                    top = highlightRect.bottom + BYSystemHelper.dp2px(getContext(), 10);
                    // The icon's right edge lines up with the hole's left edge, and it sits
                    // BYSystemHelper.dpToPx(10) below the hole.
                    left = highlightRect.left - iconBitmap.getWidth();
                }
                iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                iconDestRect = new Rect(left, top, left + iconBitmap.getWidth(), top + iconBitmap.getHeight());
                break;
            // Every Index value has its own case, so default is never reached; a null index makes
            // the switch throw NullPointerException.
            default:
                break;
        }
    }

    public interface OnTipClickListener {
        void onTipClick(boolean isOnTip);
    }

    /**
     * A step of an ActionChain that shows the welfare collection tip on a
     * BYPersonalCenterFragment, either at once or by flagging it for later.
     */
    public static class Action extends ActionChain {

        /**
         * Weak, so a pending action does not keep the fragment in memory; execute does nothing
         * once the fragment has been collected.
         */
        private WeakReference<BYPersonalCenterFragment> fragmentRef;

        public Action(BYPersonalCenterFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void execute() {
            if (fragmentRef.get() == null) return;
            // If hasShowWelfareCollectionTipOnPersonal is already true, showWelfareCollectionTip
            // is called at once without checking earthquakeGuideReady.
            if (SharedPrefInfo.getInstance(fragmentRef.get().getContext()).hasShowWelfareCollectionTipOnPersonal()) {
                fragmentRef.get().showWelfareCollectionTip();
                return;
            }
            // if tips are not ready show them when they're ready
            if (fragmentRef.get().earthquakeGuideReady) {
                fragmentRef.get().showWelfareCollectionTip();
            } else {
                fragmentRef.get().welfareTipNeeded = true;
            }
        }
    }
}
