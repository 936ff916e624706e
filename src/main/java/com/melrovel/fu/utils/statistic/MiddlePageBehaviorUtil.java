/*
 * Builds statistics events for middle-page sections (new, category and recommendation lists) and
 * uploads them through StatisticsUploadUtil, all tagged with one static session key. Keys are a
 * section name, a dot and the item position. Detail events use "pdetail" as the value and put the
 * suid in the last argument.
 */
package com.melrovel.fu.utils.statistic;

import android.content.Context;

import com.melrovel.utils.StatisticsUploadUtil;

public class MiddlePageBehaviorUtil {
    /**
     * Shared by every send method and null until refreshSessionKey runs, so events sent before
     * that carry a null session key.
     */
    private static String sessionKey;
    public static String refreshSessionKey(){
        sessionKey= StatisticsUploadUtil.generateSessionKey();
        return sessionKey;
    }

    public static void sendNewPage(Context act,int position,String pageName){
        // For example, position 3 gives the key "mpage_new.3", with the page name as the value and
        // no extras.
        String key="mpage_new."+position;
        StatisticsUploadUtil.upload(act, sessionKey, key, null, pageName, null);
    }

    public static void sendCategoryPage(Context act,String fcid,int position,
                                        String pageName){
        String key="mpage_category."+position;
        // The category id goes in the first extra, so list and detail events for one category
        // share the same ext.
        String ext="fcid="+fcid;
        StatisticsUploadUtil.upload(act, sessionKey, key, ext, pageName, null);

    }

    public static void sendNewPageDetail(Context act,int position,String suid){
        String key="mpage_new."+position;
        String value="pdetail";
        String ext="suid="+suid;
        StatisticsUploadUtil.upload(act, sessionKey, key, null, value, ext);

    }

    public static void sendCategoryPageDetail(Context act,String fcid,int position,String suid){
        String key="mpage_category."+position;
        String value="pdetail";
        String ext="fcid="+fcid;
        String ext1="suid="+suid;
        // The first extra carries the category and the second carries the item, for example
        // "fcid=7" and "suid=42".
        StatisticsUploadUtil.upload(act, sessionKey, key, ext, value, ext1);
    }

    public static void sendRecommendClick(Context act, String channelId,int position, String suid){
        String key="";
        // Channel "1", "2" and "3" map to section names. Any other id leaves the key empty, so
        // position 2 gives ".2". A null channelId throws NullPointerException from the string
        // switch.
        switch (channelId){
            case "1":{
                key="guessyoulike";
            }break;
            case "2":{
                key="friendbuy";
            }break;
            case "3":{
                key="nearbuy";
            }break;
        }
        key=key+"."+position;
        // Uploads at once (uploadNow true), with the suid passed as the value.
        StatisticsUploadUtil.upload(act, true, sessionKey, key, null, suid, null);
    }

    /**
     * Uses the same channel-to-name mapping as sendRecommendClick, but uploads through the default
     * call with "pdetail" as the value and the suid in the extra.
     */
    public static void sendRecommendDetail(Context act,String channelId,int position,String suid){
        String key="";
        switch (channelId){
           case "1":{
                key="guessyoulike";
            }break;
            case "2":{
                key="friendbuy";
            }break;
            case "3":{
                key="nearbuy";
            }break;
        }
        key=key+"."+position;
        String value="pdetail";
        String ext="suid="+suid;
        StatisticsUploadUtil.upload(act, sessionKey, key, null, value, ext);
    }

}
