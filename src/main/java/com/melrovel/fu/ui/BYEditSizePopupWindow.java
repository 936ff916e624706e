/*
 * A PopupWindow subclass that declares no members of its own.
 */
package com.melrovel.fu.ui;

import android.widget.PopupWindow;

public class BYEditSizePopupWindow extends PopupWindow {
}
