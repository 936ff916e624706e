/*
 * Holds authorization settings: a top-level flag, descriptions, a confirmation alert and a list of
 * custom settings, each with its own flag.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class FriendsSettingModel {
    public String isAuthorized;
    public String friendSettingDesc;
    public String authorizeDesc;
    public SecondAlert secondAlert;
    public String customAuthSettingTitle;
    public List<CustomAuth> customAuthSetting;
    public String routerUrl;

    /**
     * Like CustomAuth, an inner rather than static class, so creating one needs an enclosing
     * FriendsSettingModel instance.
     */
    public class SecondAlert {
        public String alertTitle;
        public String alertMessage;
    }

    public class CustomAuth {
        public String isAuthorized;//键boolean
        public String settingID;
        public String settingTitle;
        public String settingDesc;
    }
}
