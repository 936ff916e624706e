/*
 * Marker subtype of LayoutManager that the TitleBar widget implements.
 */
package com.melrovel.app.lib.ui.titlebarview.widget.deprecated;

import com.melrovel.app.lib.ui.titlebarview.widget.LayoutManager;

public interface DeprecatedLayoutManager extends LayoutManager {
}
