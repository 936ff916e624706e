/*
 * Stacks a zoomable image view under the crop overlay, both filling this black layout, to form an
 * image cropper. The crop square needs a measured size, so onGlobalLayout builds it on the first
 * layout pass, centred in this view with the stored side length. It then gives the same instance
 * to both children and unregisters itself. setClipSquareSideLength therefore has to be called
 * before that first layout.
 */
package com.melrovel.fu.view.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class ClipView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	    private ClipZoomImageView zoomImageView;
	    private ClipBorderView borderView;
	    private float sideLength;

    private ClipSquare clipSquare;

    public ClipView(Context context) {
        super(context);
        init();
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }


    private void init(){
        zoomImageView=new ClipZoomImageView(getContext());
        borderView=new ClipBorderView(getContext());

        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, params);
        // The overlay is added last so it draws above the image.
        addView(borderView, params);
        
        setBackgroundColor(Color.BLACK);
        
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    /**
     * 返回裁剪框内的图片
     */
    public Bitmap getClippedBitmap(){
        return zoomImageView.getClippedBitmap();
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // A side length that was never set leaves it at 0, giving an empty crop square.
        if(clipSquare == null){
            RectF rect = new RectF(0,0,getWidth(),getHeight());
            clipSquare = new ClipSquare(sideLength,rect);
            zoomImageView.setClipSquare(clipSquare);
            borderView.setClipSquare(clipSquare);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void setClipShape(int shape) {
        if (borderView != null) {
            borderView.setShape(shape);
        }
    }

    public void setClipSquareSideLength(float sideLength) {
        this.sideLength = sideLength;
    }

    /**
     * When the crop square already exists, it is set again so the minimum zoom is recomputed from
     * the new image's size. Before that point, onGlobalLayout supplies the square.
     */
    public void setImageForClip(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
        if(clipSquare != null){
            zoomImageView.setClipSquare(clipSquare);
        }
    }


}
