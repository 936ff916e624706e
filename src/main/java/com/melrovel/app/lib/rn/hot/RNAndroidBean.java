/*
 * Holds the Android section of app.json: page entries and an asset directory.
 */
package com.melrovel.app.lib.rn.hot;

import java.util.Map;

/**
 * rn平台信息
 */

public class RNAndroidBean {

    public Map<String, RNPageBean> pages;

    /**
     * 资源目录
     */
    public String assets;

}
