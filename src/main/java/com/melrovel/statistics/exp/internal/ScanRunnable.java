/*
 * Scan task scheduled per view by SpotUtils, holding the view weakly so a pending scan doesn't
 * keep it alive. Run for a non-root view, it hands the work to the window's root; at the root it
 * walks the tree for exposed spots, marks them processing and asks SpotUtils for a delayed
 * re-check, then clears its own scan tag so the next scheduleScan posts afresh.
 */
package com.melrovel.statistics.exp.internal;

import android.view.View;
import android.view.ViewGroup;

import com.melrovel.statistics.exp.SpotBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScanRunnable implements Runnable {

    private WeakReference<View> viewRef;

    ScanRunnable(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        View root = view.getRootView();

        // 只从根 view 扫描，非根 view 转交给根 view
        if (root != view) {
            SpotUtils.scheduleScan(root);
            // Clearing this view's tag lets later scans of it be scheduled again; calls from many
            // child views coalesce into the root's single pending scan.
            SpotUtils.cancelScan(view);
            return;
        }

        List<SpotBean> exposedSpots = collectSpots(view);
        if (exposedSpots != null && exposedSpots.size() > 0) {
            for (SpotBean spotBean : exposedSpots) {
                spotBean.processing = true;
            }

            SpotUtils.scheduleTrack(view, exposedSpots);
        }

        SpotUtils.cancelScan(view);
    }


    private static List<SpotBean> collectSpots(View view) {

        List<SpotBean> exposedSpots = new ArrayList<>();

        if (view instanceof ViewGroup) {
            collectGroup((ViewGroup) view, exposedSpots);
        } else {
            collectView(view, exposedSpots);
        }

        return exposedSpots;
    }

    private static void collectView(View view, List<SpotBean> spotBeans) {
        if (SpotExpVerifier.isExposed(view)) {
            spotBeans.add(SpotUtils.getSpotBean(view));
        }
    }

    /**
     * An exposed group is taken whole and its children are not searched, so spots nested inside an
     * exposed spot are not collected.
     */
    private static void collectGroup(ViewGroup viewGroup, List<SpotBean> spotBeans) {
        if (SpotExpVerifier.isExposed(viewGroup)) {
            spotBeans.add(SpotUtils.getSpotBean(viewGroup));
            return;
        }

        int size = viewGroup.getChildCount();
        if (size < 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            View appending = viewGroup.getChildAt(i);
            if (appending instanceof ViewGroup) {
                collectGroup((ViewGroup) appending, spotBeans);
            } else {
                collectView(appending, spotBeans);
            }
        }
    }
}
