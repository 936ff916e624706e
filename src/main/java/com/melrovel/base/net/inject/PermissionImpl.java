/*
 * Answers the network layer's permission check: false until privacy terms are agreed, then the
 * contacts-permission result.
 */
package com.melrovel.base.net.inject;

import android.content.Context;

import com.melrovel.app.lib.net.inject.IPermission;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.SharedPrefConfig;

public class PermissionImpl implements IPermission {
    private static Boolean granted;

	@Override
	public boolean hasPermission(Context context) {
        boolean userAgree = SharedPrefConfig.getInstance(context).isPrivacyAgreed();
        if (!userAgree) {
            return false;
        } else {
            // The first check after agreement is cached in a static field for the process
            // lifetime, so a later grant or revocation is not read again.
            granted = (granted == null) ? AndPermissionUtils.getInstance().hasContactsPermission(context) : granted;
            return granted;
        }
	}
}
