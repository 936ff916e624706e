/*
 * Plain holder of three strings: a state, an image URL and a route URL.
 */
package com.melrovel.fu.business.earthquake.model;

public class EarthquakeHeaderModel {
    public String openState;
    public String earthQuakeInfoImageUrl;
    public String resourceRouteUrl;
}
