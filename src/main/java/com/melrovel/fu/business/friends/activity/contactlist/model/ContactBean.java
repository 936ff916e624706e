/*
 * Holds one address-book contact and exposes it to an indexable list. The list reads and writes
 * the grouping key through the IndexableEntity methods, and both the getter and the setter use
 * addressBookIndex.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

import com.melrovel.app.lib.ui.indexablerv.IndexableEntity;

/**
 * 联系人
 */
public class ContactBean  implements IndexableEntity {

    public String name;//联系人名称
    public String phoneStr;//手机号
    public String isInvited;//是否已邀请
    public String avatarName;//联系人头像首个汉字
    public String descriptionStr;//描述
    public String addressBookIndex;//索引
    public String addressId;
    public String commonFriendNum; // 共同好友数
    public String inviteButtonText;//好友邀请文案


    /**
     * Only the exact string "1" counts as invited. Null or any other value gives false.
     */
    public boolean isInvited(){//是否已邀请
        return "1".equals(isInvited);
    }


    @Override
    public String getFieldIndexBy() {
        return addressBookIndex;
    }

    @Override
    public void setFieldIndexBy(String indexByField) {
        addressBookIndex = indexByField;
    }

    /**
     * The pinyin value is discarded, so the index stays whatever addressBookIndex already holds.
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }


}
