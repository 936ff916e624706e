/*
 * Plain data holder for a titled list of user entries, with every field a public value set
 * directly and never parsed or checked here.
 */
package com.melrovel.fu.business.valuerank.model;

import java.util.ArrayList;

/**
 * @Description: the bean of value rank follow data
 */
public class ValueRankFollowBean {
    public String title;
    public ArrayList<ValueRankFollowItem> list;

    public static class ValueRankFollowItem {
        public String rankDsc;
        public String userId;
        public String avatarUrl;
        public String identityType;
        public String nickname;
        public String subTitle;
    }
}
