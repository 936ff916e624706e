/*
 * Adds command share text to the inherited statistics fields.
 */
package com.melrovel.share.model;

public class CommandShareBean extends ShareStatisticsBean{

    //口令分享内容
    public String shareContent;

    /**
     * Leaves shareContent null, and immediate stays false.
     */
    public CommandShareBean(){

    }

    public CommandShareBean(String shareContent){
        this.shareContent = shareContent;
    }
}
