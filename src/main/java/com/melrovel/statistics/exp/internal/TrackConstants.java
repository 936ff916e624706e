/*
 * Resource ids used as view tag keys for the bound SpotBean and the pending ScanRunnable.
 */
package com.melrovel.statistics.exp.internal;

import com.melrovel.app.lib.apm.R;

class TrackConstants {

    static int dataTagKey = R.id.exp_log_track_data;
    static int scanTagKey = R.id.exp_log_scan_runnable;
}
