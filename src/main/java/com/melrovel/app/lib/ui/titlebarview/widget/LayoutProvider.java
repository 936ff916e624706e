/*
 * Supplies TitleBarView with its inner view and a matching layout manager object.
 */
package com.melrovel.app.lib.ui.titlebarview.widget;

import android.content.Context;
import android.view.View;

public interface LayoutProvider {
    View createView(Context context);
    LayoutManager createLayoutManager();
}
