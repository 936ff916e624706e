package com.melrovel.app.lib.ui.titlebarview.widget.simple.titleView;

import android.view.View;

/**
 * One slot of the simple title bar (back, title or function): its current view, changed
 * through a builder.
 */
public interface SimpleTitleViewManager {

    SimpleTitleViewBuilder builder();

    View getView();
}
