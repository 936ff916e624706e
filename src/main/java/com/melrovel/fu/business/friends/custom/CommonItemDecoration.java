/*
 * Sets RecyclerView item offsets from one horizontal spacing, one vertical spacing and four outer
 * edges. getItemOffsets chooses the rule from the layout manager. Single-span grids are handled
 * like linear lists, multi-span grids use row and column arithmetic, and staggered grids get no
 * offsets. GridLayoutManager must be tested before LinearLayoutManager because it is a subclass of
 * it. Between neighbours, the horizontal gap is split in half on each side, while the vertical gap
 * goes wholly on the top of the later item.
 */
package com.melrovel.fu.business.friends.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 通用的ItemDecoration
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    private int leftEdge;
    private int rightEdge;
    private int topEdge;
    private int bottomEdge;

    public CommonItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this(horizontalSpacing, verticalSpacing, 0, 0, 0, 0);
    }

    /**
     * Applies one edge value to all four outer sides.
     */
    public CommonItemDecoration(int horizontalSpacing, int verticalSpacing, int edge) {
        this(horizontalSpacing, verticalSpacing, edge, edge, edge, edge);
    }

    /**
     * The arguments come in the order left, top, right, bottom, which differs from the order in
     * which the edge fields are declared.
     */
    public CommonItemDecoration(int horizontalSpacing, int verticalSpacing, int leftEdge, int topEdge, int rightEdge, int bottomEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;

        this.leftEdge = leftEdge;
        this.topEdge = topEdge;
        this.rightEdge = rightEdge;
        this.bottomEdge = bottomEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Super sets outRect to zero. Staggered grids and any other layout manager keep that zero,
        // because no branch below sets them.
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Needs an adapter on the parent, because a null adapter makes this call throw.
        int totalCount = parent.getAdapter().getItemCount();

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int span = gridLayoutManager.getSpanCount();
            if (GridLayoutManager.VERTICAL == gridLayoutManager.getOrientation()) {
                // A grid with one span lays out like a list, so it reuses the list offsets.
                if (span == 1) {
                    applyVerticalOffsets(outRect, position, totalCount);
                } else {
                    applyVerticalOffsets(outRect, position, totalCount, span);
                }
            } else if (gridLayoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
                if (span == 1) {
                    applyHorizontalOffsets(outRect, position, totalCount);
                } else {
                    applyHorizontalOffsets(outRect, position, totalCount, span);
                }
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (LinearLayoutManager.VERTICAL == linearLayoutManager.getOrientation()) {
                applyVerticalOffsets(outRect, position, totalCount);
            } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                applyHorizontalOffsets(outRect, position, totalCount);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {

        }
    }

    /**
     * The first item gets topEdge and no spacing, and every later item gets verticalSpacing on its
     * top. Only the last item gets bottomEdge. With a single item only the first branch runs, so
     * its bottom offset is 0.
     */
    private void applyVerticalOffsets(Rect outRect, int position, int totalCount) {
        if (position == 0) {
            outRect.set(leftEdge, topEdge, rightEdge, 0);
        } else if (position == totalCount - 1) {
            outRect.set(leftEdge, verticalSpacing, rightEdge, bottomEdge);
        } else {
            outRect.set(leftEdge, verticalSpacing, rightEdge, 0);
        }
    }

    /**
     * Each inner boundary gets half the spacing from both sides. Integer division drops an odd
     * remainder, so spacing 9 gives a gap of 4 + 4 = 8 pixels.
     */
    private void applyHorizontalOffsets(Rect outRect, int position, int totalCount) {
        if (position == 0) {
            outRect.set(leftEdge, topEdge, horizontalSpacing / 2, bottomEdge);
        } else if (position == totalCount - 1) {
            outRect.set(horizontalSpacing / 2, topEdge, rightEdge, bottomEdge);
        } else {
            outRect.set(horizontalSpacing / 2, topEdge, horizontalSpacing / 2, bottomEdge);
        }
    }

    private void applyHorizontalOffsets(Rect outRect, int position, int totalCount, int span) {
        // Ceiling division for the number of columns: 7 items in 3 spans gives 2 + 1 = 3.
        final int maxLine = totalCount / span + (0 == totalCount % span ? 0 : 1);
        final int tempLine = position / span;

        // Here span counts rows. tempLine is the column, and a remainder of 1 means the first row
        // while 0 means the last. Example with 7 items and 3 spans: position 5 is in column 1 with
        // remainder 0, so it gets halves on both sides, verticalSpacing on top and bottomEdge
        // below.
        int tempSpan = (position + 1) % span;
        if (tempSpan == 1) {
            outRect.set(0 == tempLine ? leftEdge : horizontalSpacing / 2, topEdge,
                    maxLine - 1 == tempLine ? rightEdge : horizontalSpacing / 2, 0);
        } else if (tempSpan == 0) {
            outRect.set(0 == tempLine ? leftEdge : horizontalSpacing / 2, verticalSpacing,
                    maxLine - 1 == tempLine ? rightEdge : horizontalSpacing / 2, bottomEdge);
        } else {
            outRect.set(0 == tempLine ? leftEdge : horizontalSpacing / 2, verticalSpacing,
                    maxLine - 1 == tempLine ? rightEdge : horizontalSpacing / 2, 0);
        }
    }

    /**
     * The row and column arithmetic assumes each item fills exactly one span.
     */
    private void applyVerticalOffsets(Rect outRect, int position, int totalCount, int span) {
        final int maxLine = totalCount / span + (0 == totalCount % span ? 0 : 1);
        final int tempLine = position / span;
        // A remainder of 1 means the first column and 0 means the last. Example with 5 items and 3
        // spans: maxLine is 2, and position 4 is in row 1 with remainder 2. That is a middle
        // column in the last row, so it gets halves on both sides, verticalSpacing on top and
        // bottomEdge below.
        int tempSpan = (position + 1) % span;
        if (tempSpan == 1) {
            outRect.set(leftEdge, 0 == tempLine ? topEdge : verticalSpacing, horizontalSpacing / 2,
                    maxLine - 1 == tempLine ? bottomEdge : 0);
        } else if (tempSpan == 0) {
            outRect.set(horizontalSpacing / 2, 0 == tempLine ? topEdge : verticalSpacing, rightEdge,
                    maxLine - 1 == tempLine ? bottomEdge : 0);
        } else {
            outRect.set(horizontalSpacing / 2, 0 == tempLine ? topEdge : verticalSpacing, horizontalSpacing / 2,
                    maxLine - 1 == tempLine ? bottomEdge : 0);
        }
    }
}
