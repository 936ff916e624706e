package com.melrovel.permission.checker;

import android.content.Context;

public interface PermissionChecker {

    /**
     * True when every given permission is granted.
     */
    boolean hasPermission(Context context, String... permissions);
}
