package com.melrovel.fu.business.earthquake.model;

import java.util.List;

/**
 * infoList stays null unless populated.
 */
public class EarthquakeListResultModel {
    public List<EarthquakeInfoModel> infoList;
}
