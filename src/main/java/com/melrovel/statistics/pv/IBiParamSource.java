/*
 * Supplies the per-page values that the log builders and LatestBiParamSourceHolder read.
 */
package com.melrovel.statistics.pv;

/**
 * 统计参数来源
 */
public interface IBiParamSource {

    String getBiStp();

    String getBiCtp();

    String getBiCtpUrl();

    String getBiPvId();

    String getBiPageId();

    String getBiIt();

    String getBiOt();

}
