/*
 * Keeps the list from scrolling by measuring it against a height limit large enough for all rows.
 */
package com.melrovel.fu.activity.report.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView {
   public NoScrollRecyclerView(Context context) {
      super(context);
   }

   public NoScrollRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onMeasure(int widthSpec, int heightSpec) {
      // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold the
      // mode.
      heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); //高度尽最大数值
      super.onMeasure(widthSpec, heightSpec);
   }
}
