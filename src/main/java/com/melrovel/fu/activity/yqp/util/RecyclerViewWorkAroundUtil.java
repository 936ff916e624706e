/*
 * Cuts fling scrolls short once a LinearLayoutManager list reaches its first or last item. A
 * scroll listener sets the isEdgeReached flag through scheduleEdgeReset when a scroll ends with
 * the edge item fully visible, and clears it when scrolling elsewhere. While the flag is set, a
 * scroll that is or becomes settling is stopped at once; otherwise message 1 is queued to clear
 * the flag 200 ms later. The instance lives as long as the RecyclerView holds its listener.
 */
package com.melrovel.fu.activity.yqp.util;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动到边界时停止惯性滚动；离开边界或200ms后恢复
 */

public class RecyclerViewWorkAroundUtil {

    private RecyclerView recyclerView;
    private volatile boolean isEdgeReached = false;

    /**
     * Message 1 is the only one handled; it clears the flag when the 200 ms delay ends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isEdgeReached = false;
            }
        }
    };

    public RecyclerViewWorkAroundUtil(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A fling that starts while the flag is set is stopped and the pending reset
                // dropped, so the flag stays set.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && isEdgeReached) {
                    recyclerView.stopScroll();
                    handler.removeMessages(1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Scrolling down (dy > 0) with the last adapter item fully visible, or up with
                    // item 0 fully visible, counts as reaching the edge.
                    if (dy > 0 && lastCompletelyVisibleItemPosition == (adapter.getItemCount() - 1)) {
                        scheduleEdgeReset();
                    } else if (dy < 0 && firstCompletelyVisibleItemPosition == 0) {
                        scheduleEdgeReset();
                    } else {
                        // Any other scroll, including dy == 0, clears the flag immediately.
                        isEdgeReached = false;
                    }
                }
            }
        });
    }

    /**
     * Needs no returned reference: the listener added in the constructor keeps the instance
     * reachable.
     */
    public static void attach(RecyclerView recyclerView) {
        new RecyclerViewWorkAroundUtil(recyclerView);
    }

    private void scheduleEdgeReset() {
        isEdgeReached = true;
        // Already flinging at the edge: stop now and keep the flag set; otherwise the flag lasts
        // 200 ms, with each new edge hit restarting the delay.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            handler.removeMessages(1);
            recyclerView.stopScroll();
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

}
