/*
 * Gets the device position once per locate() call and passes it on. The work runs on an executor,
 * and a locating flag makes calls during a running attempt return at once; each outcome clears the
 * flag. Without location permission, empty coordinates are stored and nothing is sent. Otherwise a
 * fresh BaiduLocation is started with bd09ll coordinates. A fix or a failure stores the
 * coordinates (empty on failure), stops and drops the helper, and then reports to
 * NetApi.getNearbyFriends.
 */
package com.melrovel.fu.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.sdks.lbs.BaiduLocation;
import com.melrovel.helper.ExecutorHelper;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;

/**
 * 百度定位，获取当前经纬度
 */
public class BaiduLocationServiceUtils {
    private static final String TAG = "BaiduLocationServiceUtils";

    private BaiduLocation locationHelper;
    private boolean locating = false;

    private BaiduLocationServiceUtils() {
    }

    public static BaiduLocationServiceUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void locate() {
        ExecutorHelper.getInstance().execute(this::doLocate);
    }

    private void doLocate() {
        if (locating) {
            return;
        }
        locating = true;
        boolean hasPermission = AndPermissionUtils
                .getInstance().hasLocationPermission();
        Utils.getLogUtils().logDebugWithTag(TAG, "hasBaiduLocationPermission = " + hasPermission);

        if (!hasPermission) {
            setLocationInfo("", "");
            locating = false;
            return;
        }
        // releaseLocation nulls the helper after every attempt, so a new one is built each time.
        if (locationHelper == null) {
            locationHelper = new BaiduLocation();
        }
        LocationClient locationClient = locationHelper.getLocationClient();
        if (locationClient != null) {
            // Reads the client's current options, changes only the coordinate type and writes them
            // back, keeping the other settings.
            LocationClientOption locationClientOption = locationClient.getLocOption();
            locationClientOption.setCoorType("bd09ll");
            locationClient.setLocOption(locationClientOption);
        }
        locationHelper.startLocation(new BaiduLocation.OnLocationListener() {
            @Override
            public void onLocationReceived(BDLocation bdLocation) {
                setLocationInfo(String.valueOf(bdLocation.getLongitude()), String.valueOf(bdLocation.getLatitude()));
                NetApi.getNearbyFriends(null, String.valueOf(bdLocation.getLongitude()),
                        String.valueOf(bdLocation.getLatitude()),"");
                locating = false;
            }

            @Override
            public void onLocationFail() {
                setLocationInfo("", "");

                //定位失败后，仍以空经纬度上报
                NetApi.getNearbyFriends(null,"","","");
                locating = false;
            }
        });
    }

    /**
     * Stores the coordinates in the BI utilities and then stops and releases the location helper,
     * so both outcome callbacks free it before reporting.
     */
    private void setLocationInfo(String lng, String lat) {
        Utils.getLogUtils().logDebugWithTag(TAG, "setLocationInfo2Ctp lng = " + lng + ", lat = " + lat);
        Utils.getBiUtils().setLocation(lng, lat);
        releaseLocation();
    }


    private void releaseLocation() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper = null;
        }
    }

    private static class SingletonHolder {
        private static BaiduLocationServiceUtils instance = new BaiduLocationServiceUtils();
    }
}
