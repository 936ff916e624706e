package com.melrovel.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * 导航回调的空实现
 */
public class SimpleNavigationCallback implements NavigationCallback {


    /**
     * All four callbacks are empty. Subclasses override only the ones they need.
     */
    @Override
    public void a(Postcard postcard) {
    }

    @Override
    public void b(Postcard postcard) {
    }

    @Override
    public void c(Postcard postcard) {
    }

    @Override
    public void d(Postcard postcard) {

    }
}
