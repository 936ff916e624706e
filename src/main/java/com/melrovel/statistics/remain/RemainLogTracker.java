/*
 * Wraps another parameter source to measure how long a page stays shown: onEnter records a start
 * time in milliseconds, and onLeave records the end time and sends a remain log through the remain
 * utilities. The getters forward to the wrapped source with empty-string fallbacks, while it and
 * ot return the recorded times.
 */
package com.melrovel.statistics.remain;

import android.text.TextUtils;

import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BiUtils;

public class RemainLogTracker implements IBiParamSource {

    private IBiParamSource source;
    private String startTime;
    private String endTime;

    public RemainLogTracker(IBiParamSource source) {
        this.source = source;
    }

    @Override
    public String getBiCtp() {
        String ctp = source != null ? source.getBiCtp() : null;
        return ctp != null ? ctp : "";
    }

    @Override
    public String getBiCtpUrl() {
        String source=this.source != null ? this.source.getBiCtpUrl() : null;
        return  source!= null ? source : "";
    }

    @Override
    public String getBiPvId() {
        String pvId = source != null ? source.getBiPvId() : null;
        return pvId != null ? pvId : "";
    }

    @Override
    public String getBiPageId() {
        String pageId = source != null ? source.getBiPageId() : null;
        return pageId != null ? pageId : "";
    }

    @Override
    public String getBiIt() {
        return startTime != null ? startTime : "";
    }

    @Override
    public String getBiOt() {
        return endTime != null ? endTime : "";
    }

    @Override
    public String getBiStp() {
        String stp = source != null ? source.getBiStp() : null;
        return stp != null ? stp : "";
    }

    public void onLeave() {
        // Nothing is sent when the wrapped source has no page id or no start was recorded;
        // startTime is never cleared, so a second onLeave without a new onEnter reports from the
        // same start.
        if (!TextUtils.isEmpty(getBiPageId())) {
            if (!TextUtils.isEmpty(startTime)) {
                endTime = String.valueOf(System.currentTimeMillis());
                BiUtils.getInstance().getRemainUtils().trackRemain(this);
            }
        }
    }

    public void onEnter() {
        if (!TextUtils.isEmpty(getBiPageId())) {
            startTime = String.valueOf(System.currentTimeMillis());
        }
    }

}
