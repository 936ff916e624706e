/*
 * Always returns the fixed site id string "9".
 */
package com.melrovel.statistics.biz;

/**
 * 描    述：约定的不同系统标识
 */

public class SiteIdParam implements IBiParam {
    private static final String SITE_ID = "9";


    @Override
    public String getValidParam() {
        return SITE_ID;
    }
}
