/*
 * Decides exposure: the view must carry a spot tag, be VISIBLE itself, and have some part inside
 * the visible window area as reported by getGlobalVisibleRect.
 */
package com.melrovel.statistics.exp.internal;

import android.graphics.Rect;
import android.view.View;

import com.melrovel.statistics.exp.SpotBean;

class SpotExpVerifier {

    static boolean isExposed(View view) {
        if (!SpotUtils.hasSpot(view)) {
            return false;
        }
        return isVisibleOnScreen(view);
    }

    private static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }


    private static boolean isGlobalVisible(View view, Rect output) {
        return view.getGlobalVisibleRect(output, null);
    }

    private static boolean isVisibleOnScreen(View view) {
        // ensure visible
        if (!isVisible(view)) {
            return false;
        }

        // ensure location
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        if (!isGlobalVisible(view, visibleRect)) {
            return false;
        }

        // all ok
        return true;
    }

    static boolean isExposed(SpotBean spotBean) {
        // Skips the spot-tag check; the view reference must still be live, which TrackRunnable
        // ensures by calling isStale first.
        return isVisibleOnScreen(spotBean.wrView.get());
    }

    /**
     * One shared Rect reused across calls, so checks must stay on a single thread.
     */
    private static Rect visibleRect;
}
