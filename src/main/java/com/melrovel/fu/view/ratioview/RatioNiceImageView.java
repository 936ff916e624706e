/*
 * Adds width-to-height ratio sizing to NiceImageView. The ratio comes from the RatioView
 * attributes or from setAspectRatio. onMeasure turns the fixed side into an exact size for the
 * other side before NiceImageView measures.
 */
package com.melrovel.fu.view.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.view.NiceImageView;
import com.facebook.drawee.view.AspectRatioMeasure;

/**
 * 按照宽高比设置高度,需要在xml文件中加入app:aspectRatio="" 宽高比,比如16:9,那么宽高比则为1.78,然后宽度设置为match_parent
 * 按照比例显示，可圆角的imageview
 */

public class RatioNiceImageView extends NiceImageView {

  private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
  //宽高比
  private float mAspectRatio = 0;

  public RatioNiceImageView(@NonNull Context context) {
    super(context);
  }
  /**
   * 获取xml配置中设置的值
   */
  private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    // The ratio is read after the NiceImageView constructor returns. A null attribute set leaves
    // it at 0, meaning no ratio.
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
  public RatioNiceImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  public RatioNiceImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    // Width drives height when the layout height is wrap_content or 0 and the width spec is exact.
    // Otherwise height drives width when the layout width is wrap_content or 0 and the height spec
    // is exact. For example, an exact 300 px height with ratio 1.5 and no padding gives a 450 px
    // width.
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
    mAspectRatio = aspectRatio;
    //重新设置宽高会重新布局layout
    requestLayout();
  }

}
