/*
 * Holds a list of share image entries, a type string for that list, and an isSelf string.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class ShareListModel {
    public String shareInfoListType;
    public List<ShareSourceSyntheticImgBean> shareInfoList;

    public String isSelf;
}
