/*
 * Debounces scrolling: every scroll change in the view's tree restarts an 80 ms timer on the main
 * thread, and only when scrolling pauses that long is a scan of the tracked view scheduled, which
 * ScanRunnable forwards to the root.
 */
package com.melrovel.statistics.exp.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.UiThread;

public class ScrollableTracker {

    private View view;
    private Handler handler;
    private static int scrollDelayMs = 80;
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            SpotUtils.scheduleScan(view);
        }
    };

    public ScrollableTracker() {
        handler = new Handler(Looper.getMainLooper());
    }

    @UiThread
    public void track(View view) {
        this.view = view;
        // A dead observer can't take listeners, so the view is left untracked.
        if (!view.getViewTreeObserver().isAlive()) {
            return;
        }

        // 滚动停止后再重新扫描
        view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                handler.removeCallbacks(updateRunnable);
                handler.postDelayed(updateRunnable, scrollDelayMs);
            }
        });
    }

}
