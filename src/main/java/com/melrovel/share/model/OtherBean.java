/*
 * Wraps a share URL; the statistics fields keep their defaults.
 */
package com.melrovel.share.model;

public class OtherBean extends ShareStatisticsBean {

    //分享地址
    public String shareUrl;

    public OtherBean(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
