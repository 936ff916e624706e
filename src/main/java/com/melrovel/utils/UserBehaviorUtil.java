/*
 * Builds the query string that reports a page view to the app-ub log, linking each visit to the
 * one before it. Each buildLogUrl call mints and persists a new ubid and sends the prior one as
 * rubid. Static fields cache the short device id and the last ubid across calls.
 */
package com.melrovel.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.domain.user.UUID;
import com.melrovel.helper.BYStringHelper;

class UserBehaviorUtil {
    private static String shortUuid;
    /**
     * Holds the last ubid generated, which is read as the previous id before it is overwritten.
     */
    private static String ubid;
    /**
     * 构建lt平台统计页面行为的url
     * @param context
     * @param curPageId 当前页面的唯一ID
     * @param curPageName 当前页面名字
     * @param prePageId 上一个页面的唯一ID
     * @param prePageName 上一个页面名字
     */
    static String buildLogUrl(Context context, String curPageId, String curPageName
            , String prePageId, String prePageName, String container) {
        StringBuilder sb = new StringBuilder();
        // This must run before generateUbid, which replaces the ubid field; swapping the two calls
        // would send the new id as rubid too.
        String rubid = getRubid(context);
        String ubid = generateUbid(context);
        // Empty page names, previous id and container are sent as empty values rather than
        // omitted, while pvid is encoded without that check.
        sb.append("lt=").append(Uri.encode("app-ub")).append("&")
                .append("lv=").append(Uri.encode("1.0")).append("&")
                .append("rubid=").append(Uri.encode(rubid)).append("&")
                .append("ubid=").append(Uri.encode(ubid)).append("&")
                .append("pvid=").append(Uri.encode(curPageId)).append("&")
                .append("pclk=").append(TextUtils.isEmpty(curPageName) ? "" : Uri.encode(curPageName)).append("&")
                .append("pclkp=").append(TextUtils.isEmpty(prePageId) ? "" : Uri.encode(prePageId)).append("&")
                .append("pn=").append(TextUtils.isEmpty(prePageName) ? "" : Uri.encode(prePageName)).append("&")
                .append("pnp=").append(TextUtils.isEmpty(container) ? "" : Uri.encode(container)).append("&")
                .append("ct=").append(Uri.encode(System.currentTimeMillis() + "")).append("&")
                .append("sign=").append(Uri.encode(StatisticsUploadUtil.computeSign(context, ubid)));
        return sb.toString();
    }

    /**
     * 生成当前位ubid并记录
     * @param context
     * @return
     */
    private static String generateUbid(Context context) {
        StringBuilder sb = new StringBuilder();
        String shortuuid = getShortUuid(context);

        // Forms 9-<millis>-<shortUuid>, for example 9-12345-abcd; a null short id appends the text
        // null.
        sb.append(9).append("-").append(System.currentTimeMillis())
                .append("-").append(shortuuid);
        ubid = sb.toString();
        //记录生成的ubid
        SharedPrefConfig.getInstance(context.getApplicationContext()).saveUbid(ubid);
        return ubid;
    }

    /**
     * 获取rubid，如果内存值为空取缓存问题值，如果为空返回值为空
     * @param context
     * @return
     */
    private static String getRubid(Context context) {
        if (TextUtils.isEmpty(ubid)) {
            // Falls back to the persisted ubid only when memory is empty, such as after a restart;
            // the result may still be null or empty on first use.
            ubid = SharedPrefConfig.getInstance(context.getApplicationContext()).getUbid();
        }
        return ubid;
    }
    private static String getShortUuid(Context context) {
        if (shortUuid == null) {
            String uuid = UUID.getUUID(context.getApplicationContext());
            String newuuid = BYStringHelper.encode(uuid);
            // If encoding yields null, nothing is cached and the next call tries again.
            if (newuuid != null) {
                if (newuuid.length() >= 16) {
                    // Keeps the first 16 characters, lowercased; a 20-character value yields its
                    // first 16.
                    shortUuid = newuuid.toLowerCase().substring(0, 16);
                }
                else {
                    shortUuid = newuuid.toLowerCase();
                }
            }

        }
        return shortUuid;
    }
}
