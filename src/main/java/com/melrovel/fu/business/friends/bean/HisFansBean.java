/*
 * Holds a list of fans, each with avatar, contact name, identity, nickname, update time, user id
 * and user type as strings.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class HisFansBean {


    public List<Fans> list;

    public static class Fans{

        public String avatarUrl;
        public String contactsName;
        public String identity;
        public String identityType;
        public String nickname;
        public String updateTime;
        public String userId;
        public String userType;
    }
}
