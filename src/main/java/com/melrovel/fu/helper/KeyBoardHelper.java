/*
 * Shows or hides the soft keyboard for a window through the system input method service.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardHelper {
    /**
     * 切换键盘
     * @param mContext
     * @param windowToken
     */
    public static void toggleSoftKeyboard(Context mContext,
                                          IBinder windowToken) {
        // A null token does nothing; otherwise the keyboard is toggled, either shown implicitly or
        // hidden unless it was forced open.
        if (windowToken != null) {
            ((InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInputFromWindow(
                            windowToken,
                            InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
