/*
 * Creates the presenter through the subclass's createPresenter during preInitHook, and detaches
 * its view in onDestroy before the superclass tears down.
 */
package com.melrovel.fu.activity.base;

import android.os.Bundle;

import com.melrovel.base.activity.TitleBarActivity;

public abstract class TitleBarMVPActivity<P extends BasePresenter> extends TitleBarActivity {

    protected P presenter;

    @Override
    protected void onDestroy() {
        // This relies on preInitHook having run; presenter is used without a null check.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        super.preInitHook(savedInstanceState);
        presenter = createPresenter();
    }

    protected abstract P createPresenter();

    protected P getPresenter() {
        return presenter;
    }
}
