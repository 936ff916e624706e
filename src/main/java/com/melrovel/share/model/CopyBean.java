/*
 * Wraps a share URL; immediate stays false and statisticsInfo null.
 */
package com.melrovel.share.model;

public class CopyBean extends ShareStatisticsBean{

    //分享地址
    public String shareUrl;

    public CopyBean(String shareUrl){
        this.shareUrl = shareUrl;
    }
}
