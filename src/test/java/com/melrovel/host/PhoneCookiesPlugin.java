package com.melrovel.host;

import android.webkit.RoboCookieManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The test host's cookie store (tests and the start command; a Robolectric plugin, before the application starts):
 * a device's CookieManager may be used from any thread, as the app's network threads and its main thread use it;
 * Robolectric's keeps its cookies in a plain list, so here that list is one that threads may share.
 */
public class PhoneCookiesPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        RoboCookieManager cookies = new RoboCookieManager();
        ReflectionHelpers.setField(cookies, "store", new CopyOnWriteArrayList<>());
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", cookies);
    }
}
