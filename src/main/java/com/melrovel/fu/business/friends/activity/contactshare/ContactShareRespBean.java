/*
 * Share-info response that adds a title string to ShareSourceListBean.
 */
package com.melrovel.fu.business.friends.activity.contactshare;

import com.melrovel.domain.ShareSourceListBean;

public class ContactShareRespBean extends ShareSourceListBean {
    // 分享标题
    public String titleContent;
}
