/*
 * Grid span helpers for RecyclerView. applySpanSizeLookup replaces a GridLayoutManager's span
 * lookup with one that delegates to a callback. It passes along the previous lookup so the
 * callback can fall back to it. applyFullSpan makes a single item span all columns of a
 * StaggeredGridLayoutManager.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapperUtils {

    public static void applySpanSizeLookup(RecyclerView.Adapter adapter, RecyclerView recyclerView,
            SpanSizeCallback callback) {
        adapter.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The old lookup is captured before it is replaced, so the callback can delegate
            // positions it does not handle. Any layout manager other than a grid is left
            // unchanged.
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup =
                    gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.resolveSpanSize(gridLayoutManager, originalSpanSizeLookup,
                            position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid params carry a full-span flag; null or other layout params are left
        // alone.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(true);
        }
    }

    /**
     * Receives the grid manager, the lookup that was installed before, and the adapter position.
     * The value it returns becomes that item's span size.
     */
    public interface SpanSizeCallback {
        public int resolveSpanSize(GridLayoutManager layoutManager,
                GridLayoutManager.SpanSizeLookup originalSpanSizeLookup, int position);
    }
}
