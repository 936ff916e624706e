package com.melrovel.fu.utils;

import android.content.Context;

import com.melrovel.fu.constants.BYApplication;

/**
 * Red dots on the personal center rights entry: records which dot the user has clicked,
 * "1" for the plain dot and "2" for the rights dot, with the time of the click.
 */
public class PersonalCenterRightsRedDotUtils {

    private static final String PREF_NAME = "personal_center_rights_red_dot";
    private static final String KEY_CLICKED_PREFIX = "clicked_";

    public static void markClicked(String type) {
        BYApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_CLICKED_PREFIX + type, System.currentTimeMillis()).apply();
    }
}
