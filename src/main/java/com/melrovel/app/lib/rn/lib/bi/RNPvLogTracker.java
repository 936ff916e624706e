/*
 * Page-view tracker whose page id setCtp can swap at runtime before registerSource reports it
 * again.
 */
package com.melrovel.app.lib.rn.lib.bi;

import com.melrovel.statistics.pv.PvLogTracker;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;

public class RNPvLogTracker extends PvLogTracker {

    public RNPvLogTracker(Class<?> clazz) {
        super(clazz);
    }

    public void setCtp(String ctp) {
        if(StringUtils.isEmpty((CharSequence) ctp)){
            return;
        }
        // The sign point becomes the page id, and the earlier ctp values are cleared.
        this.pageId = ctp;
        this.ctp = null;
        this.ctpUrl = null;
        this.tracking = true;
    }

    public void registerSource() {
        tracking = false;
        Utils.getBiUtils().getPvUtils().trackPv(this);
    }
}
