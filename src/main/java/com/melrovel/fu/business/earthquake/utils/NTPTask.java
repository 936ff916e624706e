/*
 * Off the main thread, queries an NTP server up to five times. On the first success it stores
 * deviceTime minus network time in the earthquakeInfo preferences and returns that offset; a
 * positive offset means the device clock is ahead. Null means every attempt failed.
 */
package com.melrovel.fu.business.earthquake.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.melrovel.fu.constants.BYApplication;

/**
 * 用于请求NTP获取当前时间的后台任务
 */

public class NTPTask extends AsyncTask<Void, Void, Long> {

    @Override
    protected Long doInBackground(Void... params) {
        SntpClient sntpClient = new SntpClient();
        for (int i = 0; i < 5; i++) {
            if (sntpClient.requestTime("ntp1.aliyun.com", 30000)) {
                // Adding the monotonic time elapsed since the reply arrived keeps the network time
                // current at this moment.
                long now = sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReceived();
                long deviceTime = System.currentTimeMillis();
                SharedPreferences sp = BYApplication.getInstance().getSharedPreferences("earthquakeInfo",
                        Context.MODE_PRIVATE);
                long timeOffset = deviceTime - now;
                sp.edit().putLong(EarthSharedferenceUtils.syncTimeKey, timeOffset).commit();
                return timeOffset;
            }
        }
        return null;
    }
}
