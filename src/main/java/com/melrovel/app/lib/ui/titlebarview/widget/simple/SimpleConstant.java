/*
 * Holds the drawable resource used as the simple title bar's default back icon.
 */
package com.melrovel.app.lib.ui.titlebarview.widget.simple;

import com.melrovel.app.lib.ui.R;

public interface SimpleConstant {
    int backIconResId = R.mipmap.lib_ui_common_icon_back_black;
}
