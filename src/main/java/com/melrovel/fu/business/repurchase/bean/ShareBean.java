/*
 * Holds a list of share configurations. Each entry has a name, a shareType code, a url, a title,
 * content and an image, plus four extra text slots and five extra image urls.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.util.List;

public class ShareBean {

    public List<ShareInfoListBean> shareInfoList;

    public static class ShareInfoListBean {

        public String shareName;
        /**
         * 0:orderShare 用户页分享
         * 1:redemptionShare 一键复购分享
         * 2:milestoneIndexShare 里程碑首页分享
         * 3:milestonePopShare 里程碑弹窗分享
         */
        public String shareType;

        /**
         * shareType is a string, so compare it with "0" to "3" as text rather than as a number.
         */
        public String shareUrl;

        public String shareTitle;

        public String shareContent;

        public String shareImageUrl;

        public String firstContent;

        public String secondContent;

        public String thirdContent;

        public String fourthContent;

        public String firstImgUrl;

        public String secondImgUrl;

        public String thirdImgUrl;

        public String fourthImgUrl;

        public String fifthImgUrl;
    }
}
