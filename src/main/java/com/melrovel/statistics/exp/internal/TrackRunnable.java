/*
 * Re-checks spots a scan found exposed: stale or no longer visible ones get processing cleared,
 * and the rest, still marked processing, go to BiExpUtils.addSpots in one batch.
 */
package com.melrovel.statistics.exp.internal;

import com.melrovel.statistics.exp.BiExpUtils;
import com.melrovel.statistics.exp.SpotBean;

import java.util.ArrayList;
import java.util.List;

// Strip non-exposed views.
class TrackRunnable implements Runnable {


    private List<SpotBean> spots;

    TrackRunnable(List<SpotBean> spots) {
        this.spots = spots;
    }

    @Override
    public void run() {
        if (spots == null || spots.size() <= 0) {
            return;
        }

        List<SpotBean> validList = new ArrayList<>();

        for (SpotBean spotBean : spots) {
            // invalid
            if (SpotUtils.isStale(spotBean)) {
                spotBean.processing = false;
                continue;
            }

            // isStale is checked first because isExposed reads the view from the weak reference
            // without a null check.
            if (SpotExpVerifier.isExposed(spotBean)) {
                validList.add(spotBean);
            } else {
                spotBean.processing = false;
            }
        }

        if (validList.size() > 0) {
            BiExpUtils.getInstance().addSpots(validList);
        }
    }
}
