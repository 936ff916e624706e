/*
 * Holds app-wide foreground and background listeners in a static list of weak references and calls
 * each live one when FrontBackSwitchUtil reports a switch. The very first launch does not reach
 * these listeners.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.listener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: App前后台切换监听器管理处
 */
public class FrontBackSwitchListenerManager {
    private static List<WeakReference<FrontBackSwitchListener>> listeners = new ArrayList<>();

    /**
     * 通知App切换到后台
     */
    public static void notifyBackground() {
        if (listeners.size() == 0) {
            return;
        }

        // Null entries and entries whose listener has been collected are skipped, but they stay in
        // the list.
        for (WeakReference<FrontBackSwitchListener> r : listeners) {
            if (r != null && r.get() != null) {
                r.get().onBackground();
            }
        }
    }

    /**
     * 通知App切换到前台
     */
    public static void notifyForeground() {
        if (listeners.size() == 0) {
            return;
        }

        for (WeakReference<FrontBackSwitchListener> r : listeners) {
            if (r != null && r.get() != null) {
                r.get().onForeground();
            }
        }
    }
}
