/*
 * Sizes an ImageView by a width-to-height ratio read from XML or set in code, so that with a
 * match_parent width the height follows from the width. readAttributes fills the ratio after the
 * ImageView constructor runs. onMeasure rewrites the specs through AspectRatioMeasure, and
 * ImageView then measures against the adjusted specs.
 */
package com.melrovel.fu.view.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.facebook.drawee.view.AspectRatioMeasure;

/**
 * 按照宽高比设置高度,需要在xml文件中加入app:aspectRatio="" 宽高比,比如16:9,那么宽高比则为1.78,然后宽度设置为match_parent
 */

public class RatioImageView extends ImageView {

  private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
  //宽高比
  private float mAspectRatio = 0;

  public RatioImageView(@NonNull Context context) {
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
      // getFloat(0, 0) reads the first RatioView attribute. For example, 16:9 written as 1.78
      // gives a 1080 px wide view with no padding a height of 606 px, since the result is
      // truncated to int.
      mAspectRatio = typedArray.getFloat(0,0);
    } finally {
      typedArray.recycle();
    }
  }
  public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    // Uses an exact float comparison. An unchanged ratio skips requestLayout, while any other
    // value, including 0 to switch the ratio off, triggers a new measure pass.
    if (aspectRatio == mAspectRatio) {
      return;
    }
    mAspectRatio = aspectRatio;
    //重新设置宽高会重新布局layout
    requestLayout();
  }
}
