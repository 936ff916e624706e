package com.melrovel.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Code scanner view: the viewfinder (dimmed outside, corner marks, moving laser line, tip text)
 * drawn from ScannerOptions. The camera feed is a device this build does not drive, so
 * onResume/onPause start and stop only the laser animation; codes from images are decoded with
 * QRDecode.
 */
public class ScannerView extends FrameLayout {

    private static final long LASER_PERIOD_MS = 2000L;

    private ScannerOptions options = new ScannerOptions();
    private OnScannerCompletionListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private boolean scanning = false;
    private long scanStart = 0;
    private final Runnable restart = this::onResume;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public OnScannerCompletionListener getOnScannerCompletionListener() {
        return listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options == null ? new ScannerOptions() : options;
        invalidate();
    }

    public void onResume() {
        removeCallbacks(restart);
        scanning = true;
        scanStart = System.currentTimeMillis();
        invalidate();
    }

    public void onPause() {
        removeCallbacks(restart);
        scanning = false;
        invalidate();
    }

    /**
     * Starts scanning again after the given delay (after a result was handled).
     */
    public void restartPreviewAfterDelay(long delayMs) {
        scanning = false;
        removeCallbacks(restart);
        postDelayed(restart, delayMs);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int frameW = (int) dp(options.frameWidth);
        int frameH = (int) dp(options.frameHeight);
        int left = (width - frameW) / 2;
        int top = options.frameTopMargin > 0 ? (int) dp(options.frameTopMargin) : (height - frameH) / 2;
        frame.set(left, top, left + frameW, top + frameH);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.frameOutsideColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (options.frameStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(options.frameStrokeWidth));
            paint.setColor(options.frameStrokeColor);
            canvas.drawRect(frame, paint);
        }
        drawCorners(canvas);
        drawLaser(canvas);
        drawTip(canvas);
    }

    private void drawCorners(Canvas canvas) {
        float length = dp(options.frameCornerLength);
        float w = dp(options.frameCornerWidth);
        float inset = options.frameCornerInside ? 0 : -w;
        float l = frame.left + inset;
        float t = frame.top + inset;
        float r = frame.right - inset;
        float b = frame.bottom - inset;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.frameCornerColor);
        canvas.drawRect(l, t, l + length, t + w, paint);
        canvas.drawRect(l, t, l + w, t + length, paint);
        canvas.drawRect(r - length, t, r, t + w, paint);
        canvas.drawRect(r - w, t, r, t + length, paint);
        canvas.drawRect(l, b - w, l + length, b, paint);
        canvas.drawRect(l, b - length, l + w, b, paint);
        canvas.drawRect(r - length, b - w, r, b, paint);
        canvas.drawRect(r - w, b - length, r, b, paint);
    }

    private void drawLaser(Canvas canvas) {
        if (!scanning) {
            return;
        }
        float progress = ((System.currentTimeMillis() - scanStart) % LASER_PERIOD_MS) / (float) LASER_PERIOD_MS;
        float y = frame.top + frame.height() * progress;
        Drawable line = null;
        if (options.laserStyle == ScannerOptions.LaserStyle.RES_LINE && options.laserLineResId != 0) {
            line = getResources().getDrawable(options.laserLineResId);
        }
        if (line != null) {
            int lineHeight = line.getIntrinsicHeight() > 0 ? line.getIntrinsicHeight() : (int) dp(2);
            line.setBounds(frame.left, (int) y, frame.right, (int) y + lineHeight);
            line.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.frameCornerColor);
            canvas.drawRect(new RectF(frame.left, y, frame.right, y + dp(2)), paint);
        }
        postInvalidateOnAnimation();
    }

    private void drawTip(Canvas canvas) {
        if (options.tipText == null || options.tipText.length() == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.tipTextColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.tipTextSize,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        float y = frame.bottom + dp(options.tipTextToFrameMargin) - paint.ascent();
        canvas.drawText(options.tipText, frame.centerX(), y, paint);
    }
}
