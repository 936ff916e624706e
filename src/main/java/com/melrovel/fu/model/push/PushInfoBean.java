/*
 * Holds a push token and a push type string behind plain getters and setters with no checks, so
 * either value stays null until it is set.
 */
package com.melrovel.fu.model.push;

public class PushInfoBean {
    private String pushToken;//推送的token
    private String pushType;//推送的种类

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
