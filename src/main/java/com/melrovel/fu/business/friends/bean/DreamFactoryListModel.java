/*
 * Holds a list of factory entries and a deprecated title. Each ListBean carries display strings
 * plus an isSelected flag that starts false and changes only through setSelected. Only getBigVId
 * maps null to an empty string; the other getters return null when a field is unset.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class DreamFactoryListModel {

    private List<ListBean> list;
    /**
     * Marked deprecated, but it can still be read and written through getTitle and setTitle.
     */
    @Deprecated
    private String title;


    /**
     * Returns the stored list itself, so changes the caller makes show up in this model; null if
     * never set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ListBean {
        private String identity;
        private String avatarUrl;

        private String bigVId;

        private String designText;
        private String worksName;
        private String dreamWorksId;
        private String identityType;
        /**
         * Defaults to false for each new entry until setSelected changes it.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        /**
         * The only null-safe getter in this entry: a missing id reads as "", while the other
         * string getters can return null.
         */
        public String getBigVId() {
            return bigVId == null ? "" : bigVId;
        }

        public void setBigVId(String bigVId) {
            this.bigVId = bigVId;
        }

        public String getDesignText() {
            return designText;
        }

        public void setDesignText(String designText) {
            this.designText = designText;
        }

        public String getWorksName() {
            return worksName;
        }

        public void setWorksName(String worksName) {
            this.worksName = worksName;
        }

        public String getDreamWorksId() {
            return dreamWorksId;
        }

        public void setDreamWorksId(String dreamWorksId) {
            this.dreamWorksId = dreamWorksId;
        }

        public String getIdentityType() {
            return identityType;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }
    }

}
