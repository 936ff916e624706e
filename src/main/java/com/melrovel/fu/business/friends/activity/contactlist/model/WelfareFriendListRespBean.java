/*
 * One page of welfare friends with its paging counters; the friends themselves are in friendList.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

import java.util.List;

public class WelfareFriendListRespBean {
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<WelfareFriendRespBean> friendList;
}
