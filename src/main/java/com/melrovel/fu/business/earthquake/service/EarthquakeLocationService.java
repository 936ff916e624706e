/*
 * Enum singleton that repeats a location fix on a Handler timer, every 30 minutes by default or
 * every 5 after startFrequentLocating. Each fix stores rounded coordinates and the city via
 * EarthSharedferenceUtils, then calls NetApi.getNearbyInfo. The locating flag stops fixes from
 * overlapping. locationPaused only makes ticks skip while the timer keeps running.
 */
package com.melrovel.fu.business.earthquake.service;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melrovel.fu.business.earthquake.utils.EarthSharedferenceUtils;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.sdks.lbs.BaiduLocation;
import com.melrovel.utils.AndPermissionUtils;

public enum EarthquakeLocationService {
    INSTANCE;

    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that first touches
     * INSTANCE.
     */
    private final Handler handler = new Handler();

    private boolean locating;

    public boolean locationPaused = false;

    private int intervalMillis = 1000 * 60 * 30;

    private final Runnable locationRunnable = this::doLocate;

    EarthquakeLocationService() {
    }

    private void stopLocationTimer() {
        handler.removeCallbacks(locationRunnable);
    }

    private void doLocate() {
        // A busy or paused tick only re-arms the timer, so the cycle never stops by itself.
        if (locating || locationPaused) {
            scheduleNextLocation();
            return;
        }

        locating = true;

        if (!AndPermissionUtils.getInstance().hasLocationPermission()) {
            locating = false;
            scheduleNextLocation();
            return;
        }

        BaiduLocation baiduLocation = new BaiduLocation();

        LocationClient lc = baiduLocation.getLocationClient();
        if (lc != null) {
            LocationClientOption option = lc.getLocOption();
            option.setCoorType("bd09ll");//设置为百度坐标系
            lc.setLocOption(option);
        }

        baiduLocation.startLocation(new BaiduLocation.OnLocationListener() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // Stored values are rounded to two decimals, e.g. 39.91523 becomes 39.92; the
                // network call still gets the full values.
                EarthSharedferenceUtils.putFloat(EarthSharedferenceUtils.latitudeKey, Math.round(location.getLatitude() * 100D) / 100F);
                EarthSharedferenceUtils.putFloat(EarthSharedferenceUtils.longitudeKey, Math.round(location.getLongitude() * 100D) / 100F);
                EarthSharedferenceUtils.putString(EarthSharedferenceUtils.cityNameKey, location.getCity());
                NetApi.getNearbyInfo(null, String.valueOf(location.getLongitude()),
                        String.valueOf(location.getLatitude()), "");

                locating = false;
                baiduLocation.stopLocation();
            }

            @Override
            public void onLocationFail() {
                locating = false;
                baiduLocation.stopLocation();
            }
        });
        // Re-armed at once, not after the callback. If a fix is still pending at the next tick,
        // locating is still true and that tick is skipped.
        scheduleNextLocation();
    }

    private void scheduleNextLocation() {
        stopLocationTimer();
        handler.postDelayed(locationRunnable, intervalMillis);
    }

    public void startFrequentLocating() {
        int intervalMillis = 1000 * 60 * 5;// 每隔5分钟获取一次位置

        startLocatingWithInterval(intervalMillis);
    }

    private void startLocatingWithInterval(int intervalMillis) {
        // Drops the pending tick, sets the new interval and locates now, so a switch between 5 and
        // 30 minutes takes effect at once.
        stopLocationTimer();
        this.intervalMillis = intervalMillis;
        doLocate();
    }

    public void startLocating() {
        int intervalMillis = 1000 * 60 * 30;// 每隔30分钟获取一次位置

        startLocatingWithInterval(intervalMillis);
    }
}
