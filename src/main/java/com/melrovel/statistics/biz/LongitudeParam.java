package com.melrovel.statistics.biz;

/**
 * 经度，由定位结果设置；未定位时为空串
 */
public class LongitudeParam implements IBiParam {

    private String longitude = "";

    public void setLongitude(String longitude) {
        this.longitude = longitude == null ? "" : longitude;
    }

    @Override
    public String getValidParam() {
        return longitude;
    }
}
