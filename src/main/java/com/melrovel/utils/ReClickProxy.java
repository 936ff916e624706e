package com.melrovel.utils;

import android.view.View;

/**
 * Hands a click on to the wrapped listener unless it comes too fast after the previous one
 * (see {@link ReClickHelper#canClick()}).
 */
public class ReClickProxy implements View.OnClickListener {

    private final View.OnClickListener origin;

    public ReClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    @Override
    public void onClick(View v) {
        if (origin != null && ReClickHelper.canClick()) {
            origin.onClick(v);
        }
    }
}
