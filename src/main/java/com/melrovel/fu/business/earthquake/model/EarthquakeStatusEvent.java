package com.melrovel.fu.business.earthquake.model;

/**
 * Carries a single int status type.
 */
public class EarthquakeStatusEvent {
    public int type;
}
