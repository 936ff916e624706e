/*
 * Top-level contact-list response: a page title, the welfare block and the contacts grouped into
 * index sections.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

import java.util.List;

/**
 * 联系人列表返回
 */
public class ContactListRespBean {
    public String pageTitle;
    public WelfareBean welfareData;
    public List<ContactListRespPageListBean> pageList;
}
