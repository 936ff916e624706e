/*
 * Pools page views per view type for reuse, keyed by the position they last showed. Views enter
 * through addScrapView or moveActiveToScrap, and getScrapView prefers the view from the same
 * position, then falls back to the one with the highest key. setViewTypeCount must run first,
 * since it creates the pools that every other method reads.
 */
package com.melrovel.fu.view.ar;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 参考：ListView 的RecycleBin 实现可以进行ViewPager的组件复用
 **/
public class RecycleBin {

    /**
     * Views that are currently active; moved to the scrap views by moveActiveToScrap().
     */
    private View[] activeViews = new View[0];

    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private SparseArray<View>[] scrapViews;
    /**
     * Same object as scrapViews[0], used directly when there is only one view type.
     */
    private SparseArray<View> defaultScrapViews;

    /**
     * View types of the views in activeViews.
     */
    private int[] activeViewTypes = new int[0];

    //itemViewType 的个数
    private int viewTypeCount;

    //每种类型的缓存最多保留 activeViews.length 个
    private void trimScrapViews() {
        // Each type keeps at most activeViews.length entries, so a zero length leaves every pool
        // empty after trimming.
        final int activeLength = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> scrap = scrapViews[i];
            final int scrapCount = scrap.size();
            final int excess = scrapCount - activeLength;
            //从尾部开始清析
            for (int j = scrapCount - 1, k = 0; k < excess; j--, k++) {
                // SparseArray keeps its keys sorted, so removing from the end drops the highest
                // positions first; with 5 entries and a limit of 3, the two largest keys go.
                scrap.remove(scrap.keyAt(j));
            }

        }
    }

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        // Calling this again replaces the earlier pools and discards the views they held.
        this.viewTypeCount = viewTypeCount;
        defaultScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * 根据角表获取View
     */
    View getScrapView(int position, int viewType) {
        // With one type the viewType argument is ignored; with several, an out-of-range type
        // returns null.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrapViews, position);
        } else if (viewType >= 0 && viewType < scrapViews.length) {
            return retrieveFromScrap(scrapViews[viewType], position);
        }
        return null;
    }

    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            // Keyed by position, so a second view for the same position replaces the first.
            defaultScrapViews.put(position, scrap);
        } else {
            // In the multi-type case the type is not range-checked, so an out-of-range type
            // throws.
            scrapViews[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Clearing the delegate keeps a reused view from carrying accessibility handling from
            // its earlier use.
            scrap.setAccessibilityDelegate(null);
        }
    }

    void moveActiveToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final int count = activeViews.length;
        boolean multipleScraps = false;
        SparseArray<View> scrapViews = null;
        if (viewTypeCount > 1) {
            multipleScraps = true;
        } else {
            scrapViews = this.defaultScrapViews;
        }

        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];
                // Slots are cleared before the type check, so views of negative types leave the
                // active set without entering any pool.
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    // Do not move views that should be ignored
                    continue;
                }
                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                // The active slot index becomes the scrap key.
                scrapViews.put(i, victim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        // Example: with keys 0, 2 and 5, a request for 2 returns the view at 2 and a request for 3
        // returns the view at 5, the highest key; either way the returned entry is removed.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            final View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;

        } else {
            return null;
        }
    }

    /**
     * Negative types, such as the -1 that RecyclingPagerAdapter uses for pages it never reuses,
     * are not pooled by moveActiveToScrap.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }
}
