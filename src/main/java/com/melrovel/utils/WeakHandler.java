package com.melrovel.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its callback weakly, so a pending message does not keep an
 * activity or view alive. Messages arriving after the callback is collected are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<Handler.Callback> callbackRef;

    public WeakHandler() {
        super(Looper.getMainLooper());
        callbackRef = null;
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callbackRef == null) {
            return;
        }
        Handler.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
