package com.melrovel.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The test host's part of routing (tests and the start command; a Robolectric plugin, before the application
 * starts): ARouter gets a thread pool for its route interceptors. As on a device, a route's interceptor chain runs
 * on a worker thread and then posts the screen's start to the main thread; here a main thread that starts a route
 * waits for the chain (a second at most: a route held for login goes on later) and runs what it posted, so the
 * routed screen has been started when the route call returns.
 */
public class RouteChainPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ARouter.setExecutor(new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            /** The first task is ARouter loading its interceptors at start, before the app runs its screens. */
            private boolean started;

            @Override
            public void execute(Runnable command) {
                FutureTask<Void> chain = new FutureTask<>(command, null);
                super.execute(chain);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    return;
                }
                try {
                    chain.get(1, TimeUnit.SECONDS);
                } catch (TimeoutException held) {
                    return;
                } catch (Exception failed) {
                    throw new IllegalStateException(failed);
                }
                if (started) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                started = true;
            }
        });
    }
}
