package com.melrovel.permission.notify.option;

import com.melrovel.permission.notify.PermissionRequest;

/**
 * Notifications: ask the user to turn them on.
 */
public interface NotifyOption {

    PermissionRequest permission();
}
