// Stand-in for the EaseMob chat applib (com.easemob.applib): no chat service here, so no chat user is signed in.
package com.easemob.applib.controller;

public class HXSDKHelper {

    private static final HXSDKHelper INSTANCE = new HXSDKHelper();

    private String hxId;

    public static HXSDKHelper getInstance() {
        return INSTANCE;
    }

    /** The signed-in chat user's id; null while none is signed in. */
    public String getHXId() {
        return hxId;
    }
}
