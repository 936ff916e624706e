/*
 * Holds titles and router URLs for friend settings, privacy and my home entries, plus a nickname.
 */
package com.melrovel.fu.business.friends.bean;

public class FriendHomeEntraceInfo {

    public String friendSettingTitle;
    public String friendSettingRouterUrl;
    public String privacyTitle;
    public String privacySubTitle;
    public String privacyRouterUrl;
    public String myHomeRouterUrl;
    public String nickName;

}
