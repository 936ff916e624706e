/*
 * Always returns the fixed platform name "android".
 */
package com.melrovel.statistics.biz;

/**
 * 描    述：操作系统类型
 */

public class PlatformParam implements IBiParam {
    private static final String PLATFORM = "android";

    @Override
    public String getValidParam() {
        return PLATFORM;
    }
}
