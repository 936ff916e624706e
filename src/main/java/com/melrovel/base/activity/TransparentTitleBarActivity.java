/*
 * Same frame as TitleBarActivity but from its own layout, with a transparent title bar background
 * and its divider hidden.
 */
package com.melrovel.base.activity;

import android.os.Bundle;

import com.melrovel.base.R;

public abstract class TransparentTitleBarActivity extends TitleBarActivity {

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transparent_title_bar);
        initViews();
        titleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        titleBar.setDividerShow(false);
    }
}
