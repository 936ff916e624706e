package com.melrovel.fu.business.signin.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 特权列表水平滚动间距处理
 */
public class PrivilegeDividerDecoration extends RecyclerView.ItemDecoration {
  int spacing;

  public PrivilegeDividerDecoration(int spacing){
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Ends get double spacing and inner gaps single. With spacing 12, the first item has 24 on its
    // left, the last 24 on its right, and the others 12 on their right.
    if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
      outRect.right = spacing * 2;
    } else {
      outRect.right = spacing;
    }

    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.left = spacing * 2;
    }
  }
}
