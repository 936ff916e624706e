/*
 * Empty marker type for the objects a LayoutProvider hands back as layout managers.
 */
package com.melrovel.app.lib.ui.titlebarview.widget;

public interface LayoutManager {
}
