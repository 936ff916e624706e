/*
 * Holds one chat barrage line and masks names that start with "by_" when the line is built.
 */
package com.melrovel.play.model;

import android.text.TextUtils;

public class BarrageBean {
    public String uid;
    public String name;
    public String content;

    public BarrageBean(String uid, String name, String msg) {
        this.uid = uid;
        this.name = getSecretUserName(name);
        this.content = msg;
    }

    public String getSecretUserName(String name) {
        // A null or empty name becomes ""; for example, "by_alice" becomes "b****e", while names
        // without the prefix pass through unchanged.
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else if (name.startsWith("by_")) {
            name = name.charAt(0) + "****" + name.charAt(name.length() - 1);
        }
        return name;
    }
}
