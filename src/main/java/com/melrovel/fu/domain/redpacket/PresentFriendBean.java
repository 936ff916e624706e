/*
 * Describes how a gift is passed to a friend: a present type code, a display name and share data,
 * with presentMulti telling the two type codes apart.
 */
package com.melrovel.fu.domain.redpacket;

import com.melrovel.domain.ShareInfoBean;

public class PresentFriendBean {
    public static final String TYPE_SINGLE = "1";
    public static final String TYPE_MULTI = "2"; //多个sku的礼物包，分享时单独跳转

    private String presentType;//转赠类型
    private String presentTip;//转赠的名称

    private ShareInfoBean shareInfo;

    public String getPresentTip() {
        return presentTip;
    }

    public String getPresentType() {
        return presentType;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    /**
     * 是否多红包赠送,分享需要分别跳转
     */
    public boolean presentMulti(){
        // Only the exact code "2" counts as multi; "1", null or any other value gives false.
        return TYPE_MULTI.equals(presentType);
    }

    public void setPresentTip(String presentTip) {
        this.presentTip = presentTip;
    }

    public void setPresentType(String presentType) {
        this.presentType = presentType;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }
}
