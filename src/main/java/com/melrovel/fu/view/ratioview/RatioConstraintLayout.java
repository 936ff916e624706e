/*
 * Constrains a ConstraintLayout to a width-to-height ratio. Both attribute-taking constructors
 * call readAttributes after super, passing defStyleAttr so a style can supply the ratio. onMeasure
 * derives one measured side from the other through AspectRatioMeasure before ConstraintLayout lays
 * out its children.
 */
package com.melrovel.fu.view.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.fu.R;
import com.facebook.drawee.view.AspectRatioMeasure;

public class RatioConstraintLayout extends ConstraintLayout {

  private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
  //宽高比
  private float mAspectRatio = 0;


  public RatioConstraintLayout(@NonNull Context context) {
    super(context);
  }
  /**
   * 获取xml配置中设置的值
   */
  private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    // Without an attribute set, as when built in code, the ratio stays 0. The layout then measures
    // as a plain ConstraintLayout until setAspectRatio is called.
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
  public RatioConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  public RatioConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    // Padding is passed so the ratio applies to the content box. Ratio 2, exact width 420 px and
    // 10 px padding on every side give height (420 - 20) / 2 + 20 = 220 px.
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
