package com.melrovel.statistics.biz;

/**
 * 纬度，由定位结果设置；未定位时为空串
 */
public class LatitudeParam implements IBiParam {

    private String latitude = "";

    public void setLatitude(String latitude) {
        this.latitude = latitude == null ? "" : latitude;
    }

    @Override
    public String getValidParam() {
        return latitude;
    }
}
