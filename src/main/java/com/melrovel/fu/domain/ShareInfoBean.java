/*
 * Holds sharing settings. Two string flags decide whether the share button appears, and ShareInfo
 * carries the general share texts plus a separate WeiBoShareInfo set that adds a link title.
 */
package com.melrovel.fu.domain;

public class ShareInfoBean {
    public String showShareBtn;
    public String shareable;
    public ShareInfo shareInfo ;

    public static class ShareInfo{
        public WeiBoShareInfo weiboshareInfo;
        public String shareTitle; // 标题
        public String shareContent; // 描述
        public String shareUrl; // 分享出去的连接
        public String shareImageUrl; // 分享出去的图片
    }

    public static class WeiBoShareInfo{
        public String shareTitle; // 标题
        public String shareContent; // 描述
        public String shareUrl; // 分享出去的连接
        public String shareImageUrl; // 分享出去的图片
        public String urlTitle; // 超链接文案
    }

    public boolean isShowShareButton(){
        // Both flags must equal "1"; null or any other value in either one hides the button.
        // Example: shareable "1" with showShareBtn "0" gives false.
        return "1".equals(shareable)&&"1".equals(showShareBtn);
    }
}
