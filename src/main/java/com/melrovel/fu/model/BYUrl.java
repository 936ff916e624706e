/*
 * Pairs a fixed url with a share info object made in the constructor; setShareInfo copies fields
 * into that object rather than replacing it.
 */
package com.melrovel.fu.model;

import android.text.TextUtils;

import com.melrovel.fu.domain.ShareInfoBean;

/**
 * 携带分享信息的url
 *
 */
public class BYUrl {

    public final String url;
    private ShareInfoBean.ShareInfo shareInfo;

    public BYUrl(String u) {
        this.url = u;
        this.shareInfo = new ShareInfoBean.ShareInfo();
    }

    /**
     * Copies content, image URL and share URL only, so shareTitle changes only through the object
     * from getShareInfo.
     */
    public void copy(ShareInfoBean.ShareInfo info){
        if(shareInfo == null || info == null)
            return;
        shareInfo.shareContent = info.shareContent;
        shareInfo.shareImageUrl = info.shareImageUrl;
        shareInfo.shareUrl = info.shareUrl;
    }

    public ShareInfoBean.ShareInfo getShareInfo(){
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean.ShareInfo info){
        copy(info);
    }

    public boolean hasShareInfo(){
        if(shareInfo == null)
            return false;

        // True when at least one of the four share fields is non-empty.
        return !TextUtils.isEmpty(shareInfo.shareContent)
            ||!TextUtils.isEmpty(shareInfo.shareTitle)
                ||!TextUtils.isEmpty(shareInfo.shareImageUrl)
                ||!TextUtils.isEmpty(shareInfo.shareUrl);
    }
}
