/*
 * Computes the spacing around each item of a RecyclerView laid out as a grid or staggered grid,
 * skipping header and footer positions. getItemOffsets reads the item's column and span count from
 * the layout manager, and for grids also its row. It splits the horizontal spacing so that every
 * gap totals the same, then picks top and bottom spacing from the row. The span count and the
 * first full-span index stay in fields between calls, so one instance belongs to one list.
 */
package com.melrovel.fu.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melrovel.helper.BYSystemHelper;

/**
 * desc   : 适用于 GridLayoutManager 和 StaggeredGridLayoutManager 的 ItemDecoration，
 *          支持添加头，尾的计算
 *          physicalpixel=dp * (dpi / 160), dpi也就是屏幕分辨率, mdpi=1，hdpi=1.5,xhdpi=2 ,xxhdpi=3
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

  private Context context;

  private boolean includeEdge;

  private int headerCount;

  /**
   * Defaults to one, so the last adapter position gets no offsets unless setFooterCount changes
   * it.
   */
  private int footerCount = 1;

  /**
   * 总列数
   */
  private int spanCount;
  /**
   * StaggeredGridLayoutManager 时有效
   * 第一个全屏Item的位置，-1表示没有
   */
  private int firstFullSpanIndex = -1;

  private int horizontalSpacing;

  private int verticalSpacing;

  /**
   * @param horizontalSpacing horizontalSpacing(dp)
   * @param includeEdge       whether add spacing for left and right edge
   */
  public GridSpaceItemDecoration(Context context, int horizontalSpacing, int verticalSpacing,
      boolean includeEdge) {
    this.context = context;
    // Both spacings are converted once here with dp2px and are used as pixels afterwards.
    this.horizontalSpacing = BYSystemHelper.dp2px(this.context, horizontalSpacing);
    this.verticalSpacing = BYSystemHelper.dp2px(this.context, verticalSpacing);
    this.includeEdge = includeEdge;
  }

  public GridSpaceItemDecoration setFooterCount(int footerCount) {
    this.footerCount = footerCount;
    return this;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int itemCount = state.getItemCount();//获取adapter中所有item的数量count

    //获取当前Item的position,如果header和footer不为0，需要减去
    int position = parent.getChildAdapterPosition(view);
    // Skips headers, footers and positions the adapter no longer knows (NO_POSITION is -1): with
    // 10 items and one footer, position 9 returns early.
    if (position < headerCount || position > itemCount - (1 + footerCount)) {//不包括首尾header和footer
      return;
    }
    int column = 0;
    int row = -1;
    boolean isFullSpan = false;
    int curChildPosition = position - headerCount;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();//获取Item需要占的列数
      int totalSpanCount = gridLayoutManager.getSpanCount();//获取最大的列数
      int curItemSpanSize = lookup.getSpanSize(position);//当前Item占用的列数
      // A wide item lowers the effective column count: 4 spans with a 2-span item gives spanCount
      // 2, and a spanIndex of 2 gives column 1.
      this.spanCount = totalSpanCount / curItemSpanSize;
      int spanIndex = lookup.getSpanIndex(position, totalSpanCount);//当前Item开始所在的列
      column = spanIndex / curItemSpanSize;//当前Item从第N列开始
      row = lookup.getSpanGroupIndex(position, totalSpanCount) - headerCount;//当前Item在第N行
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {//需要实现StaggeredGridLayoutManager.LayoutParams的类型
      StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
      column = params.getSpanIndex();
      isFullSpan = params.isFullSpan();

      StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
      this.spanCount = staggeredGridLayoutManager.getSpanCount();
    }

    if (includeEdge) {//第一种布局方式，最外面的有间隔
      if (isFullSpan) {
        outRect.left = 0;
        outRect.right = 0;
      } else {
        // Edge layout: with 30 px spacing and 3 columns the left/right offsets are 30/10, 20/20
        // and 10/30, so every gap and both outer edges total 30. Multiplying before dividing keeps
        // the integer split even.
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
        outRect.right = (column + 1) * horizontalSpacing / spanCount;
      }

      // row stays -1 only in the staggered branch, so this test tells the two layout managers
      // apart.
      if (row > -1) {//GridLayoutManager
        // 只有第一行Item设置top间距
        if (row < 1 && curChildPosition < spanCount) {
          outRect.top = verticalSpacing;
        }
      } else {// StaggeredGridLayoutManager
        // Records, once per instance, the first full-span item among the first spanCount
        // positions; items at or after it then get no top offset.
        if (firstFullSpanIndex == -1 && curChildPosition < spanCount && isFullSpan) {
          firstFullSpanIndex = curChildPosition;
        }
        // 剔除第一行或全屏Item头部第一行填满屏幕前全屏Item或本身是全屏Item的顶部
        boolean needOffsetTop = !((firstFullSpanIndex != -1 && curChildPosition >= firstFullSpanIndex)
            || curChildPosition >= spanCount);
        if (needOffsetTop) {
          outRect.top = verticalSpacing;
        }
      }
      // Item bottom
      outRect.bottom = verticalSpacing;
    } else {// 第二种布局方式, 最外面的没有间隔
      if (isFullSpan) {
        outRect.left = 0;
        outRect.right = 0;
      } else {
        // Inner-only layout: with 30 px spacing and 3 columns the offsets are 0/20, 10/10 and
        // 20/0, so the outer edges get none and each inner gap still totals 30.
        outRect.left = column * horizontalSpacing / spanCount;//item左边距等于column * （总间距/ 总列数）
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;//Item右边间距 间距-左边间距
      }

      if (row > -1) {
        // 第二行开始设置top间距, 让列间垂直 ”等宽“
        if (row >= 1) {
          outRect.top = verticalSpacing;
        }
      } else {
        if (firstFullSpanIndex == -1 && curChildPosition < spanCount && isFullSpan) {
          firstFullSpanIndex = curChildPosition;
        }
        // 剔除第一行或全屏Item头部第一行填满屏幕前全屏Item或本身是全屏Item的顶部
        boolean needOffsetTop = !(curChildPosition < spanCount && (!isFullSpan || curChildPosition == 0)
            && (firstFullSpanIndex == -1 || curChildPosition == 0));
        if (needOffsetTop) {
          outRect.top = verticalSpacing;
        }
      }
    }
  }
}
