package com.melrovel.fu.utils.magicwindow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.magicwindow.MagicWindowRightActivity;
import com.melrovel.statistics.pv.IBiParamSource;

/**
 * Huawei MagicWindow-specific routing helpers.
 */
public class HuaweiMagicHelper {

    /**
     * Route MagicWindow right-side Activity to main page instance.
     *
     * If originalActivity is MagicWindowRightActivity and the main page Activity exists, return it;
     * Otherwise return originalActivity.
     */
    public static Activity resolveMainActivity(Activity originalActivity) {
        // Any other Activity is returned unchanged, so callers can always pass their current
        // Activity through this method.
        if (!(originalActivity instanceof MagicWindowRightActivity)) {
            return originalActivity;
        }

        // If the main page is not in the activity stack, the right-side Activity itself is used
        // rather than null.
        Activity mainActivity = BYActivityManager.getInstance().findActivity(ActivityMain.class);
        return mainActivity != null ? mainActivity : originalActivity;
    }

    /**
     * Returns the BI page id of the main page's current fragment when destActivity is
     * MagicWindowRightActivity; otherwise an empty string.
     */
    public static String getBiPageId2(Activity destActivity) {
        // Never returns null: every path that has no page id yields an empty string.
        if (!(destActivity instanceof MagicWindowRightActivity)) {
            return "";
        }

        Activity mainActivity = BYActivityManager.getInstance().findActivity(ActivityMain.class);
        if (mainActivity == null) {
            return "";
        }

        // Only fragments that implement IBiParamSource carry a page id; any other current
        // fragment, or none, gives an empty string.
        Fragment currentFragment = ((ActivityMain) mainActivity).getCurrentFragment();
        if (currentFragment instanceof IBiParamSource) {
            String biPageId = ((IBiParamSource)currentFragment).getBiPageId();
            return biPageId != null ? biPageId : "";
        } else {
            return "";
        }
    }

}
