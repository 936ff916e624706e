// Stand-in for the EaseMob chat applib (com.easemob.applib): the chat SDK's app settings model.
package com.easemob.applib.model;

import android.content.Context;

public class DefaultHXSDKModel {

    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        this.context = ctx;
    }

    public String getAppProcessName() {
        return null;
    }
}
