package com.melrovel.app.lib.ui.titlebarview.widget.simple.titleView;

import android.view.View;

/**
 * Collects the look of a title bar slot: an icon or a text, a side margin in dp and a click
 * listener. build() makes a new view; update() applies the values to the current one.
 */
public class SimpleTitleViewBuilder {

    private final TitleViewController controller;
    int iconResId;
    CharSequence text;
    float marginDp;
    View.OnClickListener onClickListener;

    SimpleTitleViewBuilder(TitleViewController controller) {
        this.controller = controller;
    }

    public SimpleTitleViewBuilder setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public SimpleTitleViewBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SimpleTitleViewBuilder setMargin(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    public SimpleTitleViewBuilder setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public void build() {
        controller.build(this);
    }

    public void update() {
        controller.update(this);
    }
}
