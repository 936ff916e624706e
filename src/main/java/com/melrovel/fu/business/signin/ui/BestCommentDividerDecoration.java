/*
 * Adds horizontal gaps between items of a horizontally scrolling RecyclerView: each item gets
 * spacing on its right, and the first and last items get triple spacing on their outer edge.
 */
package com.melrovel.fu.business.signin.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 最佳精选列表水平滚动间距处理
 */
public class BestCommentDividerDecoration extends RecyclerView.ItemDecoration {
  int spacing;

  public BestCommentDividerDecoration(int spacing){
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // With spacing 10, the first item gets left 30 and right 10, middle items get right 10, and
    // the last item gets right 30.
    if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
      outRect.right = spacing * 3;
    } else {
      outRect.right = spacing;
    }

    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.left = spacing * 3;
    }
  }
}
