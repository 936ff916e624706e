/*
 * One index section of the contact list: its index key and the contacts under it.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

import java.util.List;

public class ContactListRespPageListBean {

    public String addressBookIndex;
    public List<ContactBean> addressBookFriends;
}
