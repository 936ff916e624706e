package com.melrovel.helper;

import com.melrovel.constants.LoginUser;
import com.melrovel.constants.MelrovelApplication;

/**
 * Whether the user may type and send messages: only a logged-in user may.
 */
public class InputPermissionChecker {

    public static boolean isGranted() {
        return MelrovelApplication.getAppContext() != null
                && LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn();
    }
}
