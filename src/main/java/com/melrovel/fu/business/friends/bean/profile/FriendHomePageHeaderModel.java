/*
 * Describes a personal home page header: profile counts, tab settings, rank info, interaction
 * items, and nested home and profile models. Flags arrive as strings, and each boolean helper
 * counts only the exact string "1" as true, so null, "0" or any other value reads as false. The
 * identity helpers each compare identityType with one code from "1" to "7". showTagNum combines
 * the three tab flags to count the visible tabs.
 */
package com.melrovel.fu.business.friends.bean.profile;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendHomePageHeaderModel {


    /**
     * 个人主页接口
     */
    public String avatarUrl; //头像
    public String name; //微信名
    public String subName; //微信名右侧文案
    public String description; //描述
    public String isShowShare; //是否分享
    public String identityType; //身份类型（1:普通用户 2:大V 3:平台 4:商家 5:代赠 6:企业 7:白名单用户）
    public String attentionNum; //关注
    public String attentionStr; //关注文案(默认：关注)
    public String fansNum; //粉丝
    public String fansStr; //粉丝数文案(默认：粉丝)
    public String friendsNum; //好友人数
    public int tabMomentNum; //动态数
    public int tabDesignGoodsNum; //设计数
    public String tabMomentStr; //动态tab名
    public String tabDesignGoodsStr; //设计tab名
    public String isShowDesignTab; //是否显示设计tab
    public String isShowMomentTab; //是否显示动态tab
    public String isShowRank; //是否显示好友关系排名
    public String isShowCoffeeShop; //是否显示咖啡小店信息
    public String coffeeShopRouterUrl; //咖啡小店路由

    public String isShowSelectTab; //是否显示必选tab 1：显示 其他不显示
    public String selectTabContent; //必选文案 
    public String headBgImageUrl; //头像背景图
    public int selectTab;//如果有，显示当前tab的索引 ，顺序是推荐，好物，动态， 0代表这个tab不显示
    /**
     * The annotation pins the JSON key to vLiveList, so renaming the field does not change what
     * Gson reads. The element type is the ProfileLiveBean from the friends.bean package, not the
     * one in this profile package.
     */
    @SerializedName("vLiveList")
    public List<com.melrovel.fu.business.friends.bean.ProfileLiveBean> vLiveList;//单独用来存储所有的V直播的数据源列表

    public RankInfo rankInfo;

    public static class RankInfo {
        public String rankNum;
        public String rankName;
        public String valueDescribeTitle;
        public String valueSubTitle;
        public String rankSubTitle;
        public String routerUrl;
        public String isShowTip;
    }

    public static class ShareTypeInfoListBean {
        public String shareName;
        public String shareType;
    }
    public static class InteractItemBean {
        public String interactLabel;
        public String grabAssetType; // 领取幸运卡（1:赠送卡券数量，2：抽卡数，3：拼团卡数，4：特权券数，5：金币数）
        public String isCanGrab; // 是否可以领取
        public String momentId; // 需要领取的动态id
        public String routerUrl; // 跳转路由

        /**
         * Maps the codes "1" to "5" to report names, for example "3" gives "groupcard". Null or
         * any other code gives an empty string, never null.
         */
        public String getGrabReportType() {
            if ("1".equals(grabAssetType)) {
                return "offeredcard";
            } else if ("2".equals(grabAssetType)) {
                return "drawcard";
            } else if ("3".equals(grabAssetType)) {
                return "groupcard";
            } else if ("4".equals(grabAssetType)) {
                return "privilegegold";
            } else if ("5".equals(grabAssetType)) {
                return "gold";
            } else {
                return "";
            }
        }

        public boolean isCanGrab() {
            return "1".equals(isCanGrab);
        }
    }

    public FriendHomeModel home;

    public FriendProfileModel profile;

    /**
     * Each identity helper matches exactly one distinct code, so at most one of them is true. An
     * unknown or null identityType makes every one false.
     */
    public boolean isMerchant() {
        return "4".equals(identityType);
    }

    public boolean isNormal() {
        return "1".equals(identityType);
    }

    public boolean isBigV() {
        return "2".equals(identityType);
    }

    public boolean isPlatform() {
        return "3".equals(identityType);
    }

    public boolean isEnterprise() {
        return "6".equals(identityType);
    }

    public boolean isHandsel() {
        return "5".equals(identityType);
    }

    public boolean isWhiteListUser() {
        return "7".equals(identityType);
    }

    public boolean isShowMomentTab() {
        return "1".equals(isShowMomentTab);
    }

    public boolean isShowDesignTab() {
        return "1".equals(isShowDesignTab);
    }

    /**
     * Reads the isShowInteract field declared just below, not the flag of the same name inside
     * home's interact info.
     */
    public boolean isShowInteractBoard() {
        return "1".equals(isShowInteract);
    }

    public boolean isHasCoffeeShop() {
        return "1".equals(isShowCoffeeShop);
    }

    public boolean isShowShare() {
        return "1".equals(isShowShare);
    }

    public boolean isShowSelectTab() {
        return "1".equals(isShowSelectTab);
    }

    // 是否显示参与度面板 1是
    public String isShowInteract;

    // 当前主页可显示的tab个数
    public int showTagNum() {
        // Adds one for each enabled tab flag, so the result runs from 0 to 3. For example design
        // "1", select "0" and moment "1" give 2. The selectTab index and the tab count fields are
        // not used.
        int num = 0;
        if (isShowDesignTab()) {
            num++;
        }
        if (isShowSelectTab()) {
            num++;
        }
        if (isShowMomentTab()) {
            num++;
        }
        return num;
    }

    public List<ShareSourceSyntheticImgBean> shareTypeInfoList;

}
