/*
 * No-op NavigationCallback: all four callbacks are empty, so a subclass can override only the
 * events it needs.
 */
package com.melrovel.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * 导航回调的空实现
 */
public class SimpleNavigationCallback implements NavigationCallback {


    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {

    }
}
