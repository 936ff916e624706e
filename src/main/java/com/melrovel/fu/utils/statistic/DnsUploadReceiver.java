/*
 * Broadcast receiver that, for intents whose action is com.melrovel.fu.ACTION_DNS_UPLOAD, passes
 * the context and the intent's "url" extra to StatisticsUploadUtil.reportDnsLookup; any other
 * action is ignored.
 */
package com.melrovel.fu.utils.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrovel.utils.StatisticsUploadUtil;

public class DnsUploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.melrovel.fu.ACTION_DNS_UPLOAD".equals(intent.getAction())) {
            StatisticsUploadUtil.reportDnsLookup(context,intent.getStringExtra("url"));
        }
    }
}
