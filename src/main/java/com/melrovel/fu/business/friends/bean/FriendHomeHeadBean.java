/*
 * Holds a page title, entry info, tab info and dialog flags; only the nested TabInfo is
 * Serializable, the outer bean is not.
 */
package com.melrovel.fu.business.friends.bean;

import java.io.Serializable;

public class FriendHomeHeadBean {

    public String pageTitle;
    public FriendHomeEntraceInfo friendHomeEntraceInfo;
    public TabInfo tabInfo;
    public String isShowAuthorizedDialog;
    public String authorizedDialogImgUrl;

    public static class TabInfo implements Serializable{
        public String showSelectTab;
        public String defaultTab;
        public String selectTabName;
        public String activeTabName;
    }
}
