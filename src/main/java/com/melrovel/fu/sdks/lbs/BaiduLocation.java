/*
 * Wraps a Baidu LocationClient so that callers get location results through OnLocationListener.
 * The constructor builds the client, applies the settings from initOption, and registers an inner
 * listener. That listener sorts each SDK result into success or failure and forwards it to
 * whichever OnLocationListener startLocation last stored. stopLocation unregisters, stops and
 * drops the client, so an instance cannot locate again afterwards; a new BaiduLocation is needed
 * for that.
 */
package com.melrovel.fu.sdks.lbs;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.Utils;

public class BaiduLocation {

    /**
     * For each SDK result, only one of these two methods is called, and only while a listener is
     * set.
     */
    public interface OnLocationListener{
        void onLocationReceived(BDLocation bdLocation);
        void onLocationFail();
    }

    /**
     * stopLocation sets this to null, and after that startLocation returns without sending any
     * request.
     */
    private LocationClient locationClient = null;
    private OnLocationListener listener;
    private BDAbstractLocationListener locationListener;


    public BaiduLocation(){
        locationClient = new LocationClient(BYApplication.getContext());
        initOption();
        // A null result or one of the three listed location types counts as failure, and any other
        // type counts as success. Results that arrive after stopLocation find listener null and
        // are dropped.
        locationListener = new BDAbstractLocationListener(){
            @Override
            public void onReceiveLocation(BDLocation bdLocation){

                Utils.getLogUtils().logDebug("onReceiveLocation bdLocation = " + bdLocation);
                // 167、63、62 为定位失败的结果类型
                if (bdLocation == null
                		|| bdLocation.getLocType() == 167
                        || bdLocation.getLocType() == 63
                        || bdLocation.getLocType() == 62) {
                    Utils.getLogUtils().logDebug("onReceiveLocation onFail");
                    if(listener != null){
                        listener.onLocationFail();
                    }
                }else {
                    if (listener != null) {
                        listener.onLocationReceived(bdLocation);
                    }
                }
            }
        };
        locationClient.registerLocationListener(locationListener);
    }


    private void initOption(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式：高精度
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        // A span of 0 asks for a single fix per start, so locating again needs another
        // startLocation call.
        option.setScanSpan(0); //设置发起定位请求的间隔
        option.setOpenGps(true); //设置是否使用gps
        option.setLocationNotify(true); //设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false); //设置是否在stop的时候杀死定位SDK的进程
        option.setEnableSimulateGps(false); //设置是否需要过滤GPS仿真结果
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
    }

    public LocationClient getLocationClient(){
        return locationClient;
    }

    /**
     * The listener is stored before the null check, so after stopLocation it is kept but nothing
     * is requested. Stopping a client that is already running first makes each call begin a fresh
     * request.
     */
    public void startLocation(OnLocationListener listener){
        this.listener = listener;
        if (locationClient == null) {
            return;
        }
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient.start();
    }

    public void stopLocation() {
        // The listener is cleared first so that any result still in flight is ignored; after the
        // unregister, stop and null-out steps the instance cannot start again.
        this.listener = null;
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient =null;
        }
    }
}
