/*
 * Holds the detail of one selected post: publish status, author banner, optional goods card, text,
 * images, praise and comment counts, and the actions offered for it. Fields are private and
 * reached only through getters and setters. The getters return whatever was parsed, so an absent
 * field comes back as null. Counts and flags stay strings, so callers compare them as text or
 * parse them first. The three nested classes are plain holders for the banner, the goods card and
 * each action entry.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class MomentSelectDetailModel {

    /**
     * status : 0 已经发布 1 还未发布
     * showComment : 1
     * praiseNumber : 10
     * praiseStatus : 1
     * commentNumber : 10
     * shareTypeInfoList : [{"shareName":"下架","shareType":"1"},{"shareName":"分享","shareType":"2"},{"shareName":"删除","shareType":"3"}]
     */

    private String isPrivate;
    /**
     * Publish state as text, with the values listed in the block above. There is no boolean
     * helper, so compare the string directly.
     */
    private String status;
    private BannerBean banner;
    private String showComment;
    /**
     * praiseNumber and commentNumber are strings: parse them before doing arithmetic, and expect
     * null when the response omits them.
     */
    private String praiseNumber;
    private String praiseStatus;
    private String commentNumber;
    private GoodsCardBean goodsCard;
    private String content;
    private List<String> imageList;
    /**
     * Action entries are kept in the order received. The sample above shows three, but the list
     * may hold any number or be null.
     */
    private List<ShareTypeInfoListBean> shareTypeInfoList;

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public String getShowComment() {
        return showComment;
    }

    public void setShowComment(String showComment) {
        this.showComment = showComment;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    /**
     * Returns null when no goods card was parsed, so check it before reading its fields.
     */
    public GoodsCardBean getGoodsCard() {
        return goodsCard;
    }

    public void setGoodsCard(GoodsCardBean goodsCard) {
        this.goodsCard = goodsCard;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null when no images were parsed, not an empty list.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<ShareTypeInfoListBean> getShareTypeInfoList() {
        return shareTypeInfoList;
    }

    public void setShareTypeInfoList(List<ShareTypeInfoListBean> shareTypeInfoList) {
        this.shareTypeInfoList = shareTypeInfoList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw string; unlike MomentInfoModel.isPrivate, nothing here checks for "1".
     */
    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Author header for the detail page. identityType and friendTag are separate fields, and both
     * can carry identity codes.
     */
    public static class BannerBean {
        /**
         * showRightBtn : 0
         */

        private String userId;
        private String userAvatar;
        private String userName;
        private String identityType;
        private String friendTag; //0: 旧版  1:普通用户，2:微商，3:设计师，4:商家，5:我的微商,6官方
        /**
         * A string flag; the sample above shows "0".
         */
        private String showRightBtn;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIdentityType() {
            return identityType;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }

        public String getFriendTag() {
            return friendTag;
        }

        public void setFriendTag(String friendTag) {
            this.friendTag = friendTag;
        }

        public String getShowRightBtn() {
            return showRightBtn;
        }

        public void setShowRightBtn(String showRightBtn) {
            this.showRightBtn = showRightBtn;
        }
    }

    /**
     * Goods card shown with the post. coffeeId and suId identify the goods, and routerUrl is the
     * route attached to the card.
     */
    public static class GoodsCardBean {
        /**
         * supplierInfo : 标品介绍/咖啡名称/供货商名称
         * showFavorite : 0
         * favoriteStatus : 1
         */

        private String routerUrl;
        private String goodsImage;
        private String goodsTitle;
        private String coffeeId;
        private String suId;
        private String supplierInfo;
        /**
         * Favorite button visibility and current state, both strings; the sample above shows "0"
         * and "1".
         */
        private String showFavorite;
        private String favoriteStatus;

        public String getRouterUrl() {
            return routerUrl;
        }

        public void setRouterUrl(String routerUrl) {
            this.routerUrl = routerUrl;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public String getCoffeeId() {
            return coffeeId;
        }

        public void setCoffeeId(String coffeeId) {
            this.coffeeId = coffeeId;
        }

        public String getSuId() {
            return suId;
        }

        public void setSuId(String suId) {
            this.suId = suId;
        }

        public String getSupplierInfo() {
            return supplierInfo;
        }

        public void setSupplierInfo(String supplierInfo) {
            this.supplierInfo = supplierInfo;
        }

        public String getShowFavorite() {
            return showFavorite;
        }

        public void setShowFavorite(String showFavorite) {
            this.showFavorite = showFavorite;
        }

        public String getFavoriteStatus() {
            return favoriteStatus;
        }

        public void setFavoriteStatus(String favoriteStatus) {
            this.favoriteStatus = favoriteStatus;
        }
    }

    /**
     * One entry of the action list, pairing the displayed name with the code that identifies the
     * action.
     */
    public static class ShareTypeInfoListBean {
        /**
         * shareName : 下架
         * shareType : 1
         */

        private String shareName;
        private String shareType;

        public String getShareName() {
            return shareName;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }
    }
}
