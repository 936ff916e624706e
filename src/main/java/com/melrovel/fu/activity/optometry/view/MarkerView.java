/*
 * Inflates a layout with three images: a marked picture, a target area and a movable check
 * indicator. After the first global layout it caches its own centre and the sizes of the target
 * and check views. moveCheckView places the check view at an offset from that centre, kept inside
 * the target area. getImageInfo and getImageScale read the marked image's matrix to report its
 * displayed size in millimetres and relative to this view.
 */
package com.melrovel.fu.activity.optometry.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.util.DensityUtil;

/**
 * Description: 标点控制view,计算图片大小 检测位置移动等
 */

public class MarkerView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    protected ImageView markView;
    protected ImageView targetView;
    protected ImageView checkView;
    /**
     * view中心点x
     */
    protected int centerX;
    /**
     * view中心点y
     */
    protected int centerY;
    /**
     * check view宽度
     */
    protected int checkWidth;
    /**
     * check view高度
     */
    protected int checkHeight;
    /**
     * target view宽度
     */
    protected int targetWidth;
    /**
     * target view高度
     */
    protected int targetHeight;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * getResID and onInitViews run from the constructor, before a subclass's own field
     * initialisers, so overrides must not rely on subclass fields.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(getResID(), this);
        checkView = findViewById(R.id.iv_check);
        markView = findViewById(R.id.iv_mark);
        targetView = findViewById(R.id.iv_target);
        onInitViews();
    }

    /**
     * 初始化view中的控件
     */
    protected void onInitViews() {
    }

    /**
     * 移动检测位置
     */
    public void moveCheckView(float dx, float dy) {
        // Needs measureViews to have run, since before the first layout all cached sizes are 0.
        // With centerX 500, checkWidth 100, targetWidth 400 and dx 250 the box is 700..800, and
        // the right check moves it to 600..700.
        int left = (int) (centerX - checkWidth / 2 + dx);
        int top = (int) (centerY - checkHeight / 2 + dy);
        int right = (int) (centerX + checkWidth / 2 + dx);
        int bottom = (int) (centerY + checkHeight / 2 + dy);

        if (left < centerX - targetWidth / 2) {
            left = centerX - targetWidth / 2;
            right = left + checkWidth;
        }

        if (top < centerY - targetHeight / 2) {
            top = centerY - targetHeight / 2;
            bottom = top + checkHeight;
        }

        // The right and bottom checks run after the left and top ones, so a check view larger than
        // the target ends flush with the target's right or bottom edge.
        if (right > centerX + targetWidth / 2) {
            right = centerX + targetWidth / 2;
            left = right - checkWidth;
        }

        if (bottom > centerY + targetHeight / 2) {
            bottom = centerY + targetHeight / 2;
            top = bottom - checkHeight;
        }

        // Positions the child directly with layout(), so a later layout pass of this FrameLayout
        // can put it back where its layout params say.
        checkView.layout(left, top, right, bottom);
    }

    /**
     * 测量view参数
     */
    protected void measureViews() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        checkWidth = checkView.getWidth();
        checkHeight = checkView.getHeight();
        targetWidth = targetView.getWidth();
        targetHeight = targetView.getHeight();
    }

    /**
     * 获取图片尺寸 毫米单位
     * return {width, height}
     */
    public float[] getImageInfo() {
        // Displayed size is the intrinsic size times the matrix scale, converted to millimetres
        // per axis. With no drawable, the screen size in millimetres is returned.
        float[] size;
        Drawable drawable = markView.getDrawable();
        if (drawable == null) {
            size = new float[]{DensityUtil.getScreenWidthMm(getContext()), DensityUtil.getScreenHeightMm(getContext())};
        } else {
            int dWidth = drawable.getIntrinsicWidth();
            int dHeight = drawable.getIntrinsicHeight();
            Matrix matrix = markView.getImageMatrix();
            float[] values = new float[10];
            matrix.getValues(values);
            float scaleX = values[Matrix.MSCALE_X];
            float scaleY = values[Matrix.MSCALE_Y];
            size = new float[]{DensityUtil.xPixelsToMm(getContext(), dWidth * scaleX), DensityUtil.yPixelsToMm(getContext(), dHeight * scaleY)};
        }
        return size;
    }

    /**
     * 获取图片缩放比例
     * return {sclaeX, scaleY}
     */
    public float[] getImageScale() {
        float[] scale;
        Drawable drawable = markView.getDrawable();
        if (drawable == null) {
            scale = new float[]{1, 1};
        } else {
            int dWidth = drawable.getIntrinsicWidth();
            int dHeight = drawable.getIntrinsicHeight();
            Matrix matrix = markView.getImageMatrix();
            float[] values = new float[10];
            matrix.getValues(values);
            // Ratio of displayed image size to this view's size: intrinsic width 500 at scale 2 in
            // a 1000 px wide view gives 1.0. A zero-sized view yields a non-finite float, not an
            // exception.
            float scaleX = values[Matrix.MSCALE_X] * dWidth / getWidth();
            float scaleY = values[Matrix.MSCALE_Y] * dHeight / getHeight();
            scale = new float[]{scaleX, scaleY};
        }
        return scale;
    }

    /**
     * 获取布局资源id
     */
    protected int getResID() {
        return R.layout.view_optometry_mark;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Runs once, on the first layout, when child sizes are known.
        measureViews();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setCheckViewVisibility(boolean visible) {
        // INVISIBLE keeps the check view's space in the layout, unlike GONE.
        checkView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
