/*
 * Holds one page of friends: the page count and index, and a list of FriendsBean entries, each
 * with a level, type, avatar URL and several name fields, all as strings.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class FriendsListModel {
    public int pageCount;
    public int pageIndex;

    public List<FriendsBean> list;

    public static class FriendsBean {
         public String level;
         public String type;
         public String avatarUrlStr;
         public String melrovelName;
         public String contactName;
         public String nickName;
         public String socialType;
    }
}
