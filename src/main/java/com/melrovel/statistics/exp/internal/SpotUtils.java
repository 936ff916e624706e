/*
 * Links views to exposure spots through two view tags: one holds the bound SpotBean, the other the
 * view's pending ScanRunnable. Binding a spot schedules a scan, and spots a scan finds exposed are
 * re-checked 500 ms later by a TrackRunnable, both posted through the IdleHandler.
 */
package com.melrovel.statistics.exp.internal;

import android.view.View;

import com.melrovel.statistics.exp.SpotBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpotUtils {


    public static void bindSpot(View view, String spotRouter, String pageRouter) {
        SpotBean spotBean = new SpotBean();
        spotBean.spotRouter = spotRouter;
        spotBean.pageRouter = pageRouter;
        spotBean.wrView = new WeakReference<>(view);

        // Replaces any earlier spot on this view, which isStale then reports as stale.
        view.setTag(TrackConstants.dataTagKey, spotBean);
        scheduleScan(view);

    }


    public static SpotBean getSpotBean(View view) {
        SpotBean spotBean = (SpotBean) view.getTag(TrackConstants.dataTagKey);
        return spotBean;
    }

    public static boolean hasSpot(View view) {
        if (view == null) {
            return false;
        }
        return view.getTag(TrackConstants.dataTagKey) != null;
    }

    public static void scheduleScan(View view) {
        ScanRunnable scanRunnable = (ScanRunnable) view.getTag(TrackConstants.scanTagKey);
        // At most one scan is pending per view; later calls are ignored until cancelScan clears
        // the tag.
        if (scanRunnable == null) {
            ScanRunnable runnable = new ScanRunnable(view);
            IdleHandler.getInstance().postDelayed(runnable, 10);
            view.setTag(TrackConstants.scanTagKey, runnable);
        }
    }

    public static boolean isStale(SpotBean spotBean) {

        // A spot never bound to a view, or whose view was collected, is stale.
        if (spotBean == null || spotBean.wrView == null) {
            return true;
        }

        View view = spotBean.wrView.get();
        if (view == null) {
            return true;
        }
        // view 已绑定了别的曝光点
        return SpotUtils.getSpotBean(view) != spotBean;
    }

    public static void cancelScan(View root) {
        if (root == null) {
            return;
        }

        ScanRunnable scanRunnable = (ScanRunnable) root.getTag(TrackConstants.scanTagKey);
        if (scanRunnable != null) {
            IdleHandler.getInstance().cancel(scanRunnable);
            root.setTag(TrackConstants.scanTagKey, null);
        }
    }


    public static void scheduleTrack(View root, List<SpotBean> exposedSpots) {
        TrackRunnable trackRunnable = new TrackRunnable(exposedSpots);
        // The 500 ms wait means a spot counts only if it is still exposed after that delay.
        IdleHandler.getInstance().postDelayed(trackRunnable, 500);
    }
}
