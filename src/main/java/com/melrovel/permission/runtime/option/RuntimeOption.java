package com.melrovel.permission.runtime.option;

import com.melrovel.permission.runtime.PermissionRequest;
import com.melrovel.permission.runtime.SettingRequest;

/**
 * Runtime permissions: ask for some, or send the user to the app's settings page.
 */
public interface RuntimeOption {

    PermissionRequest permission(String... permissions);

    SettingRequest setting();
}
