/*
 * Mutable holder for a push token and a push type, both strings, read and written only through its
 * getters and setters.
 */
package com.melrovel.play.model;

public class PushInfoBean {

    private String pushToken;
    private String pushType;

    public String getPushToken() {
        return pushToken;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
