package com.melrovel.domain;

/**
 * 分享信息：标题、描述、链接和图片
 */
public class ShareInfoBean {

    /** 默认分享文案 */
    public static final String MELROVEL_SLOGAN = "精选好物，品质生活";

    public String shareTitle; // 标题
    public String shareContent; // 描述
    public String shareUrl; // 分享出去的连接
    public String shareImageUrl; // 分享出去的图片
    public WeiBoShareInfo weiboshareInfo; // 微博分享信息
    public String shareBtnTitle; // 分享按钮文案
    public String shareDialogTitle; // 分享弹框标题
    public String shareDialogDetailContent; // 分享弹框详情文案
    public String shareDialogResultContent; // 分享弹框结果文案
    public String shareDialogToast; // 分享弹框提示

    public ShareInfoBean() {
    }

    public ShareInfoBean(String shareTitle, String shareContent) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    /**
     * 接口没有返回分享信息时使用的默认分享
     */
    public static ShareInfoBean getDefaultShareInfo() {
        return new ShareInfoBean(MELROVEL_SLOGAN, MELROVEL_SLOGAN);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
