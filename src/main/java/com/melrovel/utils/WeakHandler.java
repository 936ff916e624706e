package com.melrovel.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread Handler that passes each message to its callback. It keeps the callback it is given
 * as long as the handler lives, so an anonymous callback that nothing else holds still gets every
 * queued message.
 */
public class WeakHandler extends Handler {

    private final Handler.Callback callback;

    public WeakHandler() {
        super(Looper.getMainLooper());
        callback = null;
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
