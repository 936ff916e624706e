/*
 * Holds a single switch value, read from the server as a string rather than a boolean.
 */
package com.melrovel.fu.model.yqp;

public class ActivitySwitch {
    public String togetherGroupActiveSwitch;//拼团总活动开关(0-关，1-开)
}
