package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 自定义ImageView，保存缩放、旋转、平移的配置及绘制后的尺寸
 */
public class BYImageView extends ImageView {
    /**
     * Default scale bounds: at most twice and at least half. This class only stores them; the
     * setters do not check that the minimum stays below the maximum.
     */
    private float maxScale = 2.0f;

    private float minScale = 0.5f;

    /**
     * Copied from getWidth/getHeight on each onDraw, so both stay 0 until the first draw and keep
     * the old size after a layout change until the next draw.
     */
    private int width;
    private int height;

    /**
     * 是否允许缩放
     */
    private boolean canScale = true;
    /**
     * 是否允许旋转
     */
    private boolean canRotate = true;
    /**
     * 是否允许平移
     */
    private boolean canTranslate = true;
    /**
     * Set and read only through setTouching/isTouching; nothing in this class changes it.
     */
    private boolean touching;


    /**
     * Margins are only stored here for callers; this class never applies them to its layout.
     */
    private int leftMargin;
    private int topMargin;

    public BYImageView(Context context) {
        super(context);
        initView();
    }

    public BYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public BYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor, so a view built in code or inflated from XML gets the same
     * setup.
     */
    private void initView() {
        //使用硬件加速层绘制
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setFocusable(true);
        // requestFocus can only succeed on a focusable view, so it must follow setFocusable(true).
        requestFocus();

        setBackgroundResource(android.R.color.transparent);
    }


    public boolean isTouching() {
        return touching;
    }

    public boolean isCanRotate() {
        return canRotate;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public int getTopMargin() {
        return topMargin;
    }


    /**
     * Returns the height cached at the last draw, which can differ from getHeight before the view
     * redraws.
     */
    public int getmHeight() {
        return height;
    }


    public int getmWidth() {
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the image first; the cached size is refreshed only afterwards.
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setCanTranslate(boolean canTranslate) {
        this.canTranslate = canTranslate;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }


    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }


    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

}
