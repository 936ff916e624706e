/*
 * Draws an image clipped to a circle or to a rectangle with per-corner radii, then strokes an
 * outer border on top, plus an inner border in circle mode only. The constructor reads the styled
 * attributes once, and onSizeChanged records the size and derives borderRect and imageRect. onDraw
 * renders the image into an offscreen layer, erases everything outside the clip shape with a
 * Porter-Duff paint, optionally tints the shape with maskColor, then draws the borders unmasked.
 * The setters store new values and then either recompute the radii and border rect through
 * refreshLayout or just redraw.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * 继承AppCompatImageView，实现圆形或圆角图片
 * 
 */
public class NiceImageView extends AppCompatImageView {

    /**
     * Shared by the masking pass and both border passes; onDraw resets it before masking and
     * setupBorderPaint switches it to stroke style afterwards, so no setting carries over between
     * frames.
     */
    private Paint paint;

    /**
     * Set only in onSizeChanged; every geometry method reads these, so all rectangles stay empty
     * until the view has been laid out.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Half of the shorter view side, set in updateImageRect only when isCircle is true; both the
     * circle mask and the circle borders are measured from it.
     */
    private float circleRadius;
    private int borderWidth;
    /** 边框颜色 */
    private int borderColor = Color.WHITE;
    /**
     * Kept only in circle mode: updateInnerBorderWidth zeroes it otherwise, so a rounded rectangle
     * gets neither an inner border nor the extra inset it adds in onDraw.
     */
    private int innerBorderWidth;
    /** 内层边框颜色 */
    private int innerBorderColor = Color.WHITE;
    /**
     * A uniform radius; when it is above zero, computeCornerRadii uses it for all four corners and
     * ignores the per-corner values below.
     */
    private int cornerRadius;
    private int cornerTopLeftRadius;
    private int cornerTopRightRadius;
    private int cornerBottomLeftRadius;
    private int cornerBottomRightRadius;

    /**
     * Created only on API levels above O_MR1, where onDraw builds the erase region from it; on
     * older levels it stays null and is never touched.
     */
    private Path rectPath;
    /**
     * Reused for the mask shape in onDraw and for each border shape, so every user resets it
     * before adding geometry.
     */
    private Path clipPath;

    /**
     * Eight values, an x/y radius pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects; outerRadii shapes the border stroke and
     * innerRadii the image mask.
     */
    private float[] outerRadii;
    private float[] innerRadii;

    /**
     * borderRect is the centre line of the border stroke; imageRect bounds the offscreen layer and
     * the mask, and in overlay mode becomes the very same object as borderRect.
     */
    private RectF borderRect;
    private RectF imageRect;
    /** 是否使用圆形 */
    private boolean isCircle;
    /** 边框是否覆盖在图片上 */
    private boolean isBorderOverlay;

    /**
     * Zero means no tint; any other colour is filled over the visible shape after masking.
     */
    private int maskColor;
    /**
     * Chosen once per API level in the constructor, and onDraw draws the matching shape for each
     * mode.
     */
    private Xfermode xfermode;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Only attributes present in the XML are visited, so every field keeps its Java default
        // (zero, false or white) for attributes left out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView, 0, 0);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = ta.getIndex(i);
            if(attr == R.styleable.NiceImageView_is_cover_src){
                isBorderOverlay = ta.getBoolean(attr, false);
            } else if(attr == R.styleable.NiceImageView_is_circle){
                isCircle = ta.getBoolean(attr, false);
            } else if(attr == R.styleable.NiceImageView_border_width){
                borderWidth = ta.getDimensionPixelSize(attr, borderWidth);
            } else if(attr == R.styleable.NiceImageView_border_color){
                borderColor = ta.getColor(attr, borderColor);
            } else if(attr == R.styleable.NiceImageView_inner_border_width){
                innerBorderWidth = ta.getDimensionPixelSize(attr, innerBorderWidth);
            } else if(attr == R.styleable.NiceImageView_inner_border_color){
                innerBorderColor = ta.getColor(attr, innerBorderColor);
            } else if(attr == R.styleable.NiceImageView_corner_radius){
                cornerRadius = ta.getDimensionPixelSize(attr, cornerRadius);
            } else if(attr == R.styleable.NiceImageView_corner_top_left_radius){
                cornerTopLeftRadius = ta.getDimensionPixelSize(attr, cornerTopLeftRadius);
            } else if(attr == R.styleable.NiceImageView_corner_top_right_radius){
                cornerTopRightRadius = ta.getDimensionPixelSize(attr, cornerTopRightRadius);
            } else if(attr == R.styleable.NiceImageView_corner_bottom_left_radius){
                cornerBottomLeftRadius = ta.getDimensionPixelSize(attr, cornerBottomLeftRadius);
            } else if(attr == R.styleable.NiceImageView_corner_bottom_right_radius){
                cornerBottomRightRadius = ta.getDimensionPixelSize(attr, cornerBottomRightRadius);
            } else if(attr == R.styleable.NiceImageView_mask_color){
                maskColor = ta.getColor(attr, maskColor);
            }
        }
        ta.recycle();

        outerRadii = new float[8];
        innerRadii = new float[8];
        borderRect = new RectF();
        imageRect = new RectF();
        paint = new Paint();
        clipPath = new Path();
        // On O_MR1 and below, the mask is the shape itself drawn in DST_IN, which keeps layer
        // pixels only where the shape is; above it, the mask is imageRect minus the shape drawn in
        // DST_OUT, which clears the pixels it covers.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            rectPath = new Path();
        }
        // Both read isCircle and the widths set by the attribute loop, so they must run after it.
        computeCornerRadii();
        updateInnerBorderWidth();
    }

    /**
     * Strokes a circle centred in the view; the stroke straddles borderRadius, so callers pass a
     * radius already pulled in by half the stroke width.
     */
    private void drawCircleBorder(Canvas canvas, int borderWidth, int borderColor, float borderRadius) {
        setupBorderPaint(borderWidth, borderColor);
        clipPath.addCircle(viewWidth / 2f, viewHeight / 2f, borderRadius, Path.Direction.CCW);
        canvas.drawPath(clipPath, paint);
    }

    private void drawRoundRectBorder(Canvas canvas, int borderWidth, int borderColor, RectF borderRect, float[] borderRadii) {
        setupBorderPaint(borderWidth, borderColor);
        clipPath.addRoundRect(borderRect, borderRadii, Path.Direction.CCW);
        canvas.drawPath(clipPath, paint);
    }

    /**
     * Resets clipPath first because it still holds the mask shape, or the previous border, from
     * this frame.
     */
    private void setupBorderPaint(int borderWidth, int borderColor) {
        clipPath.reset();
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Fills outerRadii and innerRadii; innerRadii is shrunk by half the border width so the mask
     * curve follows the inner edge of the stroke, e.g. a 10 px radius with a 4 px border gives 8
     * px. Circle mode uses circleRadius instead, so nothing is computed for it.
     */
    private void computeCornerRadii() {
        if (isCircle) {
            return;
        }
        if (cornerRadius > 0) {
            for (int i = 0, len = outerRadii.length; i < len; i++) {
                outerRadii[i] = cornerRadius;
                innerRadii[i] = cornerRadius - borderWidth / 2f;
            }
            return;
        }
        // Reached when cornerRadius is zero or less, so each corner takes its own value.
        outerRadii[0] = outerRadii[1] = cornerTopLeftRadius;
        outerRadii[2] = outerRadii[3] = cornerTopRightRadius;
        outerRadii[4] = outerRadii[5] = cornerBottomRightRadius;
        outerRadii[6] = outerRadii[7] = cornerBottomLeftRadius;

        innerRadii[0] = innerRadii[1] = cornerTopLeftRadius - borderWidth / 2f;
        innerRadii[2] = innerRadii[3] = cornerTopRightRadius - borderWidth / 2f;
        innerRadii[4] = innerRadii[5] = cornerBottomRightRadius - borderWidth / 2f;
        innerRadii[6] = innerRadii[7] = cornerBottomLeftRadius - borderWidth / 2f;
    }

    /**
     * override is true for the per-corner setters: zeroing cornerRadius lets the new per-corner
     * value win in computeCornerRadii. imageRect is not recomputed here, so it changes only on the
     * next size change or through sharing borderRect in overlay mode.
     */
    private void refreshLayout(boolean override) {
        if (override) {
            cornerRadius = 0;
        }
        computeCornerRadii();
        updateBorderRect();
        invalidate();
    }

    /**
     * Circle mode centres a square whose side is the shorter view side, e.g. a 200x100 view gives
     * circleRadius 50 and the rect (50, 0, 150, 100).
     */
    private void updateImageRect() {
        if (isCircle) {
            circleRadius = Math.min(viewWidth, viewHeight) / 2f;
            imageRect.set(viewWidth / 2f - circleRadius, viewHeight / 2f - circleRadius, viewWidth / 2f + circleRadius, viewHeight / 2f + circleRadius);
        } else {
            if (isBorderOverlay) {
                // Assigns the reference, so from here on imageRect and borderRect are one object
                // and updateBorderRect moves both.
                imageRect = borderRect;
            } else {
                imageRect.set(0, 0, viewWidth, viewHeight);
            }
        }
    }

    /**
     * Insets by half the border width so a stroke centred on the rect stays inside the view, e.g.
     * width 100 with a 4 px border gives left 2 and right 98.
     */
    private void updateBorderRect() {
        if (isCircle) {
            return;
        }
        borderRect.set(borderWidth / 2f, borderWidth / 2f, viewWidth - borderWidth / 2f, viewHeight - borderWidth / 2f);
    }

    private void updateInnerBorderWidth() {
        if (isCircle) {
            return;
        }
        innerBorderWidth = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // borderRect must be updated before imageRect because overlay mode makes imageRect point
        // at it.
        updateBorderRect();
        updateImageRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything up to restore goes into an offscreen layer bounded by imageRect, so the
        // Porter-Duff mask acts only on the image just drawn and not on whatever lies beneath the
        // view.
        canvas.saveLayer(imageRect, null, Canvas.ALL_SAVE_FLAG);
        // Without overlay, the image is shrunk around the centre to leave room for the borders,
        // e.g. width 200 with borderWidth 4 and innerBorderWidth 2 scales by (200 - 12) / 200 =
        // 0.94.
        if (!isBorderOverlay) {
            float scaleX = (viewWidth - (borderWidth + innerBorderWidth) * 2) * 1f / viewWidth;
            float scaleY = (viewHeight - (borderWidth + innerBorderWidth) * 2) * 1f / viewHeight;
            canvas.scale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        }
        super.onDraw(canvas);
        // Clears the stroke style left on the paint by the previous frame's border drawing.
        paint.reset();
        clipPath.reset();
        if (isCircle) {
            clipPath.addCircle(viewWidth / 2f, viewHeight / 2f, circleRadius, Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(imageRect, innerRadii, Path.Direction.CCW);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            canvas.drawPath(clipPath, paint);
        } else {
            // rectPath minus clipPath is the area of imageRect outside the shape; rectPath is
            // reset after drawing so the next frame starts from an empty path.
            rectPath.addRect(imageRect, Path.Direction.CCW);
            rectPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(rectPath, paint);
            rectPath.reset();
        }
        // Cleared before the tint so maskColor is painted normally over the kept image instead of
        // cutting into it.
        paint.setXfermode(null);
        if (maskColor != 0) {
            paint.setColor(maskColor);
            canvas.drawPath(clipPath, paint);
        }
        // The borders are drawn after restore, straight onto the view canvas, so the mask does not
        // clip them.
        canvas.restore();
        drawBorders(canvas);
    }

    /**
     * Circle mode draws the outer ring and then the inner ring just inside it, e.g. circleRadius
     * 50, borderWidth 4 and innerBorderWidth 2 put the stroke centres at 48 and 45; rectangle mode
     * has only the outer border, following outerRadii.
     */
    private void drawBorders(Canvas canvas) {
        if (isCircle) {
            if (borderWidth > 0) {
                drawCircleBorder(canvas, borderWidth, borderColor, circleRadius - borderWidth / 2f);
            }
            if (innerBorderWidth > 0) {
                drawCircleBorder(canvas, innerBorderWidth, innerBorderColor, circleRadius - borderWidth - innerBorderWidth / 2f);
            }
        } else {
            if (borderWidth > 0) {
                drawRoundRectBorder(canvas, borderWidth, borderColor, borderRect, outerRadii);
            }
        }
    }

    /**
     * Each width and radius setter stores the result of BYSystemHelper.dpToPx on its argument
     * rather than the argument itself; refreshLayout(false) keeps the per-corner radii in force
     * unless this value is above zero.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = BYSystemHelper.dpToPx(cornerRadius);
        refreshLayout(false);
    }

    public void setCornerTopLeftRadius(int cornerTopLeftRadius) {
        this.cornerTopLeftRadius = BYSystemHelper.dpToPx(cornerTopLeftRadius);
        refreshLayout(true);
    }

    public void setCornerTopRightRadius(int cornerTopRightRadius) {
        this.cornerTopRightRadius = BYSystemHelper.dpToPx(cornerTopRightRadius);
        refreshLayout(true);
    }

    public void setCornerBottomLeftRadius(int cornerBottomLeftRadius) {
        this.cornerBottomLeftRadius = BYSystemHelper.dpToPx(cornerBottomLeftRadius);
        refreshLayout(true);
    }

    public void setCornerBottomRightRadius(int cornerBottomRightRadius) {
        this.cornerBottomRightRadius = BYSystemHelper.dpToPx(cornerBottomRightRadius);
        refreshLayout(true);
    }

    /**
     * Recomputes the radii as well, because innerRadii is derived from borderWidth; onDraw reads
     * the field directly for its scale.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = BYSystemHelper.dpToPx(borderWidth);
        refreshLayout(false);
    }

    /**
     * Colour setters only need a redraw, since no geometry depends on them.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * Passing through updateInnerBorderWidth drops the value back to zero unless the view is in
     * circle mode.
     */
    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = BYSystemHelper.dpToPx(innerBorderWidth);
        updateInnerBorderWidth();
        invalidate();
    }

    public void setInnerBorderColor(@ColorInt int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    public void setMaskColor(@ColorInt int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }
}
