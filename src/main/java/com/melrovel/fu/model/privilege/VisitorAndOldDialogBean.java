/*
 * Describes a popup for visitors and returning users: show flags, type codes, background, route,
 * toast and supplier details. It also holds a list of friend entries and an item card.
 * TagAlertInfo builds the key=value strings joined by "&" from its popup fields, with or without a
 * leading close_type. Almost every value is a string, and identityCheckType is the one int.
 */
package com.melrovel.fu.model.privilege;

import java.util.List;

public class VisitorAndOldDialogBean {

    public String isShowAlert;
    /**
     * Being an int, it stays 0 when the key is missing from the JSON.
     */
    public int identityCheckType;
    public String alertType;
    // 弹窗表示 1 访客弹窗 折扣券弹窗 2 搜刮弹窗
    public String userGroupAlertType;
    public String alertLeftTime;
    public String alertBackGroundImageUrl;
    public String routerUrl;
    //路由地址类型 1=APP 2=微信H5
    public String routerType;
    public String toastStr;
    public String isCloseButtonEnable;

    //1:省市 2:省心
    public String rewardType;
    /**
     * Kept as a plain string, separate from the nested TagAlertInfo type below.
     */
    public String tagAlertInfo;
    public String isOpenHookPrivilege;

    public String expRouterUrl;

    public String isShowSupplier;
    public String supplierIconUrl;
    public String supplierName;
    public String friendAlertType;
    public String popupNodeType;
    public String popupNodeOrderId;
    public String popNumber;

    /**
     * Friend entries for the popup, each with an identity type, an id, a nickname and an avatar.
     */
    public List<PopFriendInfo> friendAlertInfoArray;

    //商品弹窗信息
    public ItemCardInDialogInfoBean itemCardInfo;

    public static class TagAlertInfo {
        public String popupType;
        public String rewardType;
        public String pageType;
        public String zhuantiId;
        public String popupId;
        public String usergroupId;

        /**
         * Example: close_type "x", popupType "1", rewardType "2" and the rest null give
         * "close_type=x&popup_type=1&reward_type=2&page_type=null&zhuanti_id=null&popup_id=null&usergroup_id=null".
         * Values are joined as they are, without encoding.
         */
        public String getPclkp(String close_type){
            return "close_type=" + close_type + "&popup_type=" + popupType + "&reward_type=" + rewardType + "&page_type=" +
                    pageType + "&zhuanti_id=" + zhuantiId + "&popup_id=" + popupId + "&usergroup_id=" + usergroupId;
        }

        /**
         * Same string without the close_type pair, so it starts at popup_type.
         */
        public String getPclkp(){
            return "popup_type=" + popupType + "&reward_type=" + rewardType + "&page_type=" +
                    pageType + "&zhuanti_id=" + zhuantiId + "&popup_id=" + popupId + "&usergroup_id=" + usergroupId;
        }
    }

    //好友关系 1==朋友或同事 2==有可能认识
    public static class PopFriendInfo {
        public String identityType;
        public String friendId;
        public String nickName;
        public String avatarUrl;
    }

    /**
     * Item card shown inside the popup. Its type and status are string codes as noted on each
     * field.
     */
    public static class ItemCardInDialogInfoBean {
        //卡片类型 0，普通路由， 1，商品卡片路由 2，无卡片
        public String itemCardType;
        //卡片状态 0，可用，1，不可用
        public String itemCardStatus;
        public String itemCardId;
        //卡片有效期
        public String itemCardTime;
        //卡片背景图
        public String itemCardAlertBgImgUrl;
        //卡片路由
        public String routerUrl;
    }

}
