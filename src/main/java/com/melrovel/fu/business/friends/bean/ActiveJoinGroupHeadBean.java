/*
 * Holds the header data of a join-group page in three parts: check info with routes and text
 * flags, group info with avatar, nickname, an id and a countdown, and a list of sort tabs. Every
 * field is private behind a getter and setter with no checks, so unset values stay null, or 0 for
 * countDown. The nested classes are static, so each can be built without an outer instance.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.business.repurchase.model.CategoryBean;

import java.util.List;

public class ActiveJoinGroupHeadBean {

    /**
     * Each part is replaced as a whole by its setter, and getters return the stored object itself,
     * so changes made through it are seen by every holder of this bean.
     */
    private CheckInfoBean checkInfo;
    private GroupInfoBean groupInfo;
    /**
     * Null until set, so callers iterating the tabs must check first.
     */
    private List<SortTabListBean> sortTabList;

    public CheckInfoBean getCheckInfo() {
        return checkInfo;
    }

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public List<SortTabListBean> getSortTabList() {
        return sortTabList;
    }

    public void setCheckInfo(CheckInfoBean checkInfo) {
        this.checkInfo = checkInfo;
    }

    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setSortTabList(List<SortTabListBean> sortTabList) {
        this.sortTabList = sortTabList;
    }

    public static class CheckInfoBean {

        private String groupRouter;
        /**
         * groupValid and isGroupLeader are kept as strings, so callers compare text values rather
         * than test booleans.
         */
        private String groupValid;
        private String isGroupLeader;
        private String outTimeRouter;

        public String getGroupRouter() {
            return groupRouter;
        }

        public String getGroupValid() {
            return groupValid;
        }

        public String getIsGroupLeader() {
            return isGroupLeader;
        }

        public String getOutTimeRouter() {
            return outTimeRouter;
        }

        public void setGroupRouter(String groupRouter) {
            this.groupRouter = groupRouter;
        }

        public void setGroupValid(String groupValid) {
            this.groupValid = groupValid;
        }

        public void setIsGroupLeader(String isGroupLeader) {
            this.isGroupLeader = isGroupLeader;
        }

        public void setOutTimeRouter(String outTimeRouter) {
            this.outTimeRouter = outTimeRouter;
        }
    }

    public static class GroupInfoBean {

        private String avatarImgUrl;
        /**
         * A long and the only numeric field in the header; it reads 0 when never set.
         */
        private long countDown;
        private String nickname;
        private String suId;

        public String getAvatarImgUrl() {
            return avatarImgUrl;
        }

        public long getCountDown() {
            return countDown;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSuId() {
            return suId;
        }

        public void setAvatarImgUrl(String avatarImgUrl) {
            this.avatarImgUrl = avatarImgUrl;
        }

        public void setCountDown(long countDown) {
            this.countDown = countDown;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSuId(String suId) {
            this.suId = suId;
        }
    }

    public static class SortTabListBean {

        /**
         * Each tab carries three separate code strings, ascCode, descCode and defaultCode, plus
         * its own title and type.
         */
        private String ascCode;
        /**
         * Categories reuse CategoryBean from the repurchase package, so changes to that class
         * change the shape of this tab too.
         */
        private List<CategoryBean> categoryList;
        private String defaultCode;
        private String descCode;
        private String title;
        private String type;

        public String getAscCode() {
            return ascCode;
        }

        public List<CategoryBean> getCategoryList() {
            return categoryList;
        }

        public String getDefaultCode() {
            return defaultCode;
        }

        public String getDescCode() {
            return descCode;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAscCode(String ascCode) {
            this.ascCode = ascCode;
        }

        public void setCategoryList(List<CategoryBean> categoryList) {
            this.categoryList = categoryList;
        }

        public void setDefaultCode(String defaultCode) {
            this.defaultCode = defaultCode;
        }

        public void setDescCode(String descCode) {
            this.descCode = descCode;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
