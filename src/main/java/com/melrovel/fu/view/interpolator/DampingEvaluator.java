/*
 * Returns integer animation values that run past endValue and then swing back and forth around it
 * with shrinking offsets until they settle near endValue.
 */
package com.melrovel.fu.view.interpolator;

import android.animation.TypeEvaluator;

import com.melrovel.helper.BYSystemHelper;

/**
 * 带回弹效果的估值器：先越过目标值，再以递减幅度来回摆动
 */
public class DampingEvaluator implements TypeEvaluator<Integer> {
  @Override
  public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
    int pixel = endValue-startValue;
    // There are six segments of about one sixth each: rise to endValue+5dp, fall to endValue, rise
    // by 2dp, fall, rise by 1dp, fall; each divisor equals its segment's width. Example, with 5dp
    // as 15px, start 0 and end 100: fraction 0.167 gives 115 and 0.333 gives 100. The offsets are
    // always added, whatever the direction of travel.
    if(fraction<=0.167)
      return (int) (fraction/0.167*(pixel+BYSystemHelper.dpToPx(5f)))+startValue;
    else if(fraction<=0.333)
      return endValue+BYSystemHelper.dpToPx(5f)-(int) ((fraction - 0.167) / 0.166 * BYSystemHelper.dpToPx(5f));
    else if(fraction<=0.5)
      return endValue+(int) ((fraction - 0.333) / 0.16699999999999998 * BYSystemHelper.dpToPx(2f));
    else if(fraction<=0.667)
      return endValue+BYSystemHelper.dpToPx(2f)-(int) ((fraction - 0.5) / 0.16700000000000004 * BYSystemHelper.dpToPx(2f));
    else if(fraction<=0.833)
      return endValue+(int) ((fraction - 0.667) / 0.16599999999999993 * BYSystemHelper.dpToPx(1f));
    else
      return endValue+BYSystemHelper.dpToPx(1f)-(int) ((fraction - 0.833) / 0.16700000000000004 * BYSystemHelper.dpToPx(1f));
  }
}
