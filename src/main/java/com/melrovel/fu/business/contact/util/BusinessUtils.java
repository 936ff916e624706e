package com.melrovel.fu.business.contact.util;

import android.content.Context;

import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.fu.business.contact.ContactsUploader;
import com.melrovel.utils.PermissionUtils;

/**
 * Contact helpers for the friends pages.
 */
public class BusinessUtils {

    public static final String CONTACTS_STATUS_URL = API.buildAppApiUrl("/contacts/status.do");

    private BusinessUtils() {
    }

    /**
     * Tells the server whether the contacts permission is on ("1") or off ("0"); when it is on,
     * contacts not uploaded yet are uploaded too.
     */
    public static void uploadContactsStatus(Context context) {
        if (context == null) {
            return;
        }
        boolean granted = PermissionUtils.hasContactsPermission(context);
        TextSignParams params = new TextSignParams();
        params.put("openAddressBook", granted ? "1" : "0");
        Net.postWithTag(CONTACTS_STATUS_URL, params, null, BusinessUtils.class.getName());
        if (granted) {
            new ContactsUploader(context).upload();
        }
    }
}
