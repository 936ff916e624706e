/*
 * Image view that fits a bitmap to its height and centres it horizontally through an image matrix,
 * and can rotate that fitted image around the view's centre. The scale, offset and sizes are kept
 * so that other code can map between view and bitmap coordinates.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadBitmapView extends ImageView {
    private Matrix matrix;

    protected float scale = 1;
    protected float translateX;
    protected float imageWidth;
    protected float imageHeight;
    protected int bmpWidth;
    protected int bmpHeight;

    public LoadBitmapView(Context context) {
        this(context, null);
    }

    public LoadBitmapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleType();
    }

    private void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Example: a 1080x1920 view and a 3000x4000 bitmap give scale 1920/4000 = 0.48 and a scaled
     * width of 1440, so translateX is (1080 - 1440)/2 = -180 and the sides are cropped equally.
     */
    private void updateMatrix() {
        scale = imageHeight / bmpHeight;
        translateX = (imageWidth - bmpWidth * scale) / 2;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, 0);
        setImageMatrix(matrix);
    }

    public void rotate(float degree) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        // Rebuilding from reset makes each angle absolute: rotate(90) followed by rotate(90)
        // leaves the image at 90 degrees, not 180.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, 0);
        matrix.postRotate(degree, imageWidth / 2, imageHeight / 2);
        setImageMatrix(matrix);
    }

    public float getBmpHeight() {
        return bmpHeight;
    }

    public float getBmpWidth() {
        return bmpWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bmpWidth = bitmap.getWidth();
            bmpHeight = bitmap.getHeight();
            // Reads the view size at call time, so this needs to run after layout; a null bitmap
            // leaves the view and its fields unchanged.
            imageWidth = getWidth();
            imageHeight = getHeight();

            updateMatrix();
            setImageBitmap(bitmap);
        }
    }
}
