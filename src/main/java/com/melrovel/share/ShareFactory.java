/*
 * Maps a share type string to its IShare implementation for one of three channels; any other
 * string, including null, throws IllegalArgumentException.
 */
package com.melrovel.share;

import android.content.Context;

public class ShareFactory {

    public static IShare createShare(Context context, String shareType) {
        //微信好友
        if ("weiXin".equals(shareType)) {
            return new WeChatShare(context);
        }
        //微信朋友圈
        else if ("pengYouQuan".equals(shareType)) {
            return new WeChatTimeLineShare(context);
        }
        //微博
        else if ("weiBo".equals(shareType)) {
            return new WeiBoShare(context);
        }
        else {
            throw new IllegalArgumentException("不存在的分享渠道:"+shareType);
        }
    }



}
