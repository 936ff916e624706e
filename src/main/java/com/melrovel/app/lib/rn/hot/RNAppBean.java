/*
 * Holds app.json as parsed by readAppInfo: the version plus the Android section.
 */
package com.melrovel.app.lib.rn.hot;

/**
 * Apps动态化机制中的app.json。
 */

public class RNAppBean {

    public RNAndroidBean android;
    public String version;

}
