/*
 * Reports home-page user-behaviour events. Slides, text slides, quick entries and floors build
 * their event code from the given positions, while search, home and page events use a fixed or
 * caller-given code. Each call resolves the context to an IBiParamSource, or to null when it does
 * not implement one, and passes the code to the shared UB tracker. Floor clicks and
 * trackEventWithParams carry a description; the other methods send none.
 */
package com.melrovel.fu.utils.statistic;

import android.content.Context;

import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class HomeRecommendBehaviorUtil {

    /**
     * Holds the last device id read by loadCachedValue.
     */
    private static String cachedValue;

    /**
     * Floor 3, position 1 and bi "x" give event home.floor.3.1 with description fn=x; a null bi
     * becomes the text fn=null.
     */
    public static void trackFloorClick(Context dest, int floor, int position, String bi, String adId) {
        String event = "home.floor." + floor + "." + position;
        String desc = "fn=" + bi;
        trackEventWithParams(dest, event, desc, adId);
    }

    public static void trackSlide(Context dest, int position, String adId) {
        String event = "home.slide." + position;
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(event, null, src);
    }

    public static void trackTextSlide(Context dest, int position, String adId) {
        String event = "home.textslide." + position;
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(event, null, src);
    }

    public static void trackSearch(Context dest) {
        String event = "home.search";
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(event, null, src);
    }

    /**
     * Shared sink for events that need a description; the description is passed to the tracker as
     * given.
     */
    public static void trackEventWithParams(Context dest, String event, String desc, String adId) {
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(event, desc, src);
    }

    public static void trackHome(Context dest) {
        String event = "home.home";
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(event, null, src);
    }

    public static void trackQuickEntry(Context dest, int position, String adId) {
        String event = "home.quickentry." + position;
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(event, null, src);
    }

    public static void trackPage(Context dest, String biCode, String adId) {
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb(biCode, null, src);
    }

    /**
     * Reads the device id from the BI utilities on every call, stores it in the static field and
     * returns it.
     */
    public static String loadCachedValue() {
        return cachedValue = Utils.getBiUtils().getDid();
    }

}
