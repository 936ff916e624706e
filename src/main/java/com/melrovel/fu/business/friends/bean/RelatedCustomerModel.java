/*
 * Holds the customers that can be linked when forwarding. Its getters never return null: the list
 * getter falls back to an empty list, and each string getter falls back to "". isSelected is the
 * only boolean and defaults to false.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发关联客户
 */
public class RelatedCustomerModel {

    private  List<CustomerInfo> list;

    /**
     * When list is null, each call returns a fresh ArrayList that is not stored, so items added to
     * it are lost; call setList to keep a list.
     */
    public List<CustomerInfo> getList() {
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public void setList(List<CustomerInfo> list) {
        this.list = list;
    }


    public static class CustomerInfo{

        private String userId;
        private String identityType;
        private String nickname;
        private String avatarUrl;
        private String phone;
        private boolean isSelected;

        public String getUserId() {
            // Each string getter returns "" for null, so callers can display the value or call
            // equals on it without a null check. The setters still store null as given.
            if (userId == null) {
                return "";
            }
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIdentityType() {
            if (identityType == null) {
                return "";
            }
            return identityType;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }

        public String getNickname() {
            if (nickname == null) {
                return "";
            }
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            if (avatarUrl == null) {
                return "";
            }
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getPhone() {
            if(phone == null){
                return "";
            }
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
