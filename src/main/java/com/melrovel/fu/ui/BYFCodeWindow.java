/*
 * Declares an empty PopupWindow subclass that adds no behaviour.
 */
package com.melrovel.fu.ui;

import android.widget.PopupWindow;

public class BYFCodeWindow extends PopupWindow {
}
