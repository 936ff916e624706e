/*
 * Gives a LinearLayout a width-to-height ratio. The ratio is read once from the RatioView
 * attributes or changed through setAspectRatio. onMeasure fills a reused Spec from the incoming
 * specs, adjusts it with AspectRatioMeasure and hands the result to LinearLayout.onMeasure.
 */
package com.melrovel.fu.view.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.facebook.drawee.view.AspectRatioMeasure;

/**
 * 按照宽高比设置高度,需要在xml文件中加入app:aspectRatio="" 宽高比,比如16:9,那么宽高比则为1.78,然后宽度设置为match_parent
 */
public class RatioLinearLayout extends LinearLayout {

    /**
     * Its width and height are overwritten at the start of every onMeasure, so no value carries
     * over between passes.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
    //宽高比
    private float mAspectRatio = 0;


    public RatioLinearLayout(@NonNull Context context) {
      super(context);
    }
    /**
     * 获取xml配置中设置的值
     */
  private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    if(null==attrs)return;

    //获取设置的属性值
    final TypedArray typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.RatioView, defStyleAttr, 0);
    try {
      mAspectRatio = typedArray.getFloat(0,0);
    } finally {
      typedArray.recycle();
    }
  }
    public RatioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      readAttributes(context, attrs, 0);
    }

    public RatioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      readAttributes(context, attrs, defStyleAttr);
    }

    public float getAspectRatio() {
      return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      mMeasureSpec.width = widthMeasureSpec;
      mMeasureSpec.height = heightMeasureSpec;

      // The specs pass through unchanged if the ratio is 0 or negative or the layout params are
      // missing. They also pass through unchanged if neither layout dimension is wrap_content or
      // 0, because then no side is derived.
      AspectRatioMeasure.updateMeasureSpec(
          mMeasureSpec,
          mAspectRatio,
          getLayoutParams(),
          getPaddingLeft() + getPaddingRight(),
          getPaddingTop() + getPaddingBottom());

      super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    /**
     * Sets a new aspect ratio. This will be applied in the next measure pass.
     *
     * @param aspectRatio new aspect ratio for this view
     */
    public void setAspectRatio(float aspectRatio) {
      if (aspectRatio == mAspectRatio) {
        return;
      }
      // requestLayout is needed because the ratio is applied only inside onMeasure. Storing the
      // field alone would not resize the view.
      mAspectRatio = aspectRatio;
      //重新设置宽高会重新布局layout
      requestLayout();
    }
  }
