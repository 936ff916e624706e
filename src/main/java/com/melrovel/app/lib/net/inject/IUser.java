/*
 * Exposes login state, uid, user name and token to the network layer.
 */
package com.melrovel.app.lib.net.inject;

public interface IUser {
    boolean isLogin();

    String getUid();

    String getUserName();

    String getToken();
}
