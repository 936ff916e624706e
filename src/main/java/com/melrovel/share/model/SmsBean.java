/*
 * Wraps SMS share text; immediate stays false and statisticsInfo null.
 */
package com.melrovel.share.model;

public class SmsBean extends ShareStatisticsBean{
    //短信分享内容
    public String shareContent;

    public SmsBean(String shareContent){
        this.shareContent = shareContent;
    }
}
