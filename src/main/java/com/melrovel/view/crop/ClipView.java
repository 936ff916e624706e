/*
 * Crop container that stacks a pan and zoom image view beneath a border overlay, both filling the
 * layout over a black background. On the first global layout it builds one ClipSquare centred in
 * its own bounds, gives it to both children, and unregisters itself. setClipSquareSideLength must
 * be called before that layout, because the side length is read only then. setImageForClip may
 * come before or after it, and getClippedBitmap delegates to the image view.
 */
package com.melrovel.view.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class ClipView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private ClipZoomImageView zoomImageView;
    private ClipBorderView borderView;

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClipView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.zoomImageView = new ClipZoomImageView(getContext());
        this.borderView = new ClipBorderView(getContext());

        ViewGroup.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(zoomImageView, lp);
        // The border view is added second so that its overlay draws above the image.
        addView(borderView, lp);
        setBackgroundColor(Color.BLACK);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public Bitmap getClippedBitmap() {
        return zoomImageView.getClippedBitmap();
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Once the square exists, later callbacks return early, so the square keeps the size from
        // the first layout that ran.
        if(clipSquare != null) {
            return;
        }

        RectF sourceRect = new RectF(0, 0, getWidth(), getHeight());
        clipSquare = new ClipSquare(squareSideLength, sourceRect);

        // The image view computes its minimum scale here from its current drawable; a bitmap
        // set after the first layout has it recomputed in setImageForClip.
        zoomImageView.setClipSquare(clipSquare);
        borderView.setClipSquare(clipSquare);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    private ClipSquare clipSquare;

    public void setClipSquareSideLength(float sideLength) {
        // The side length is zero by default, and a zero side gives an empty square.
        squareSideLength = sideLength;
    }

    private float squareSideLength;

    public void setImageForClip(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
        if (clipSquare != null) {
            // Sending the square again recomputes the minimum scale for the size of the new
            // bitmap.
            zoomImageView.setClipSquare(clipSquare);
        }
    }



}
