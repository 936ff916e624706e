/*
 * Base for share beans: an immediate-share flag plus statistics text.
 */
package com.melrovel.share.model;

public class ShareStatisticsBean {
    public boolean immediate;//是否立即分享
    public String statisticsInfo;//统计信息

    /**
     * The subclasses here use the implicit no-argument form instead, so their immediate stays
     * false, meaning delayed sharing.
     */
    public ShareStatisticsBean(boolean immediate,String statisticsInfo){
        this.immediate = immediate;
        this.statisticsInfo = statisticsInfo;
    }

    /**
     * 默认延迟分享
     */
    public ShareStatisticsBean(){

    }
}
