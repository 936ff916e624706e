/*
 * Keeps a lazily created singleton around the private "x_buy_info" preferences file. It stores one
 * flag that says whether the new-user dialog should be shown.
 */
package com.melrovel.fu.business.xbuy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.utils.Utils;

public class XBuySharedPreInfo {

    private static XBuySharedPreInfo instance;
    private SharedPreferences metaPref;

    private XBuySharedPreInfo(Context context) {
        metaPref = context.getSharedPreferences("x_buy_info",
                Context.MODE_PRIVATE);
    }

    private void commitEditor(final SharedPreferences.Editor editor) {
        if (editor == null)
            return;
        Utils.getSharedPreferenceCommitUtils().commitAsync(editor);
    }

    /**
     * The first call with a non-null context creates the instance. Until that happens, this
     * returns null, so callers passing null before the first creation get null.
     */
    public static XBuySharedPreInfo getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new XBuySharedPreInfo(context);
        }
        return instance;
    }

    public void clearAll() {
        if (getSharedPreferences() == null) {
            return;
        }
        // Clears with a blocking commit, whereas setters go through the async commit helper.
        getSharedPreferences().edit().clear().commit();
    }

    public SharedPreferences getSharedPreferences() {
        return metaPref;
    }

    public boolean isShowNewUserDialog() {
        // Returns true until the flag has been written.
        return metaPref.getBoolean("is_show_new_user_dialog", true);
    }

    public void setIsShowNewUserDialog(boolean flag) {
        commitEditor(metaPref.edit().putBoolean("is_show_new_user_dialog", flag));
    }

}
