package com.melrovel.fu.model.address;

import java.util.List;

/**
 * 地址POI
 */
public class AddressPoiModel {

    /**
     * 省份ID
     */
    public String provinceId;

    /**
     * 省份名称
     */
    public String provinceName;

    /**
     * 城市ID
     */
    public String cityId;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 地区ID
     */
    public String areaId;

    /**
     * 地区名称
     */
    public String areaName;

    /**
     * POI列表
     */
    public List<PoiModel> poiList;

    /**
     * POI细节信息
     */
    public static class PoiModel {

        /**
         * 主文本
         */
        public String title;

        /**
         * 副文本
         */
        public String address;
    }
}
