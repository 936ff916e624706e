// Stand-in for the Baidu map SDK (com.baidu.mapapi): one point of interest found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String phoneNum;
    public LatLng location;
}
