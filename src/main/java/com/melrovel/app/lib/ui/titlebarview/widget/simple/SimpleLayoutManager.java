/*
 * Marker subtype of LayoutManager implemented by SimpleTitleBarView.
 */
package com.melrovel.app.lib.ui.titlebarview.widget.simple;

import com.melrovel.app.lib.ui.titlebarview.widget.LayoutManager;

public interface SimpleLayoutManager extends LayoutManager {
}
