/*
 * Header data for a friend's track page: profile fields, grab and protection state, router links,
 * guide-rule text and the friend's asset list. String flags are read through helpers that test for
 * the value "1". Each AssetItem turns its asset type code into the two strings used for reporting.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.ArrayList;

public class TrackHeaderBean {

    public String grabSwitch;//是否可抢夺 1可以
    public String identityType;//0普通用户  1宝妈用户
    public String friendId;
    public String name;
    public String subName;
    public String avatarUrl;
    public String isSelf;
    public String interactNum;
    public String interactRank;//	数字右右上角徽标（0：不显示，1：第2名，2：第3名）
    public String mutualFriend;
    public ArrayList<AssetItem> assetsList;

    public String grabRuleTitle;
    public String grabRuleText;

    public String qualityGoodsRouter;
    public String groupRouter;
    public String coffeeRouter;
    public String groupOrdRouter;
    public String profileRouter;
    public String isShowProfileEntry;

    public String noGrabAsset;
    public String isProtect;//是否处于保护状态中  1是，0，不是状态与倒计时对应
    public String protectCountDown;//保护状态倒计时string，对象Integer的json


    public String isShowGuideRule;
    public String guideRuleBtnTitle;
    public String guideRuleText;

    /**
     * Only the exact string "1" enables grabbing; null or any other value gives false, because
     * equals is called on the literal.
     */
    public boolean grabEnable(){
        return "1".equals(this.grabSwitch);
    }

    /**
     * Uses the same null-tolerant "1" test as grabEnable.
     */
    public boolean isSelf(){
        return "1".equals(this.isSelf);
    }

    /**
     * Uses the same "1" test; a missing flag hides the entry.
     */
    public boolean isShowProfileEntry(){
        return "1".equals(this.isShowProfileEntry);
    }


    /**
     * Asset type codes matched against AssetItem.assetType; they are the same keys, "1" to "5",
     * that TrackGrabBean maps to success drawables.
     */
    public static final String ASSET_TYPE_GROUP = "1";
    public static final String ASSET_TYPE_QMP = "3";
    public static final String ASSET_TYPE_CASHBACK = "2";
    public static final String ASSET_TYPE_PRIVILEGE = "4";
    public static final String ASSET_TYPE_GOLD = "5";

    public static class AssetItem{
        public String assetType;
        public String assetNum;
        public String assetImageUrl;

        /**
         * Picks the report name by exact string match, checked in order; a null or unknown type
         * such as "6" falls through to the empty string.
         */
        public String getGrabReportType(){
            if(ASSET_TYPE_GROUP.equals(assetType)){
                return "offeredcard";
            }else if(ASSET_TYPE_CASHBACK.equals(assetType)){
                return "drawcard";
            }else if(ASSET_TYPE_QMP.equals(assetType)){
                return "groupcard";
            }else if(ASSET_TYPE_PRIVILEGE.equals(assetType)){
                return "privilegegold";
            }
            else if(ASSET_TYPE_GOLD.equals(assetType)){
                return "gold";
            }
            return "";
        }

        /**
         * The welfare code is not the asset type itself: group "1" gives "2", cashback "2" gives
         * "1", qmp "3" and privilege "4" keep their values, and gold "5" gives "0". Any other type
         * leaves the empty string.
         */
        public String getGrabWelfareReportType(){
            String welfareType = "";
            if(ASSET_TYPE_GROUP.equals(assetType)){
                welfareType = "2";
            }else if(ASSET_TYPE_CASHBACK.equals(assetType)){
                welfareType = "1";
            }else if(ASSET_TYPE_QMP.equals(assetType)){
                welfareType = "3";
            }else if(ASSET_TYPE_PRIVILEGE.equals(assetType)){
                welfareType = "4";
            }else if(ASSET_TYPE_GOLD.equals(assetType)){
                welfareType = "0";
            }

            return welfareType;
        }
    }
}
