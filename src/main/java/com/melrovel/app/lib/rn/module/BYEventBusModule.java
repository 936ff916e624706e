package com.melrovel.app.lib.rn.module;

import com.melrovel.base.eventbus.EventBusUtil;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-way bridge between the app event bus and JS, exposed as "BYEventBus".
 */
public class BYEventBusModule extends ReactContextBaseJavaModule {
    public BYEventBusModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BYEventBus";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registered in initialize and unregistered in onCatalystInstanceDestroy, so the bus keeps
        // no reference to a destroyed React context.
        EventBusUtil.register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBusUtil.unregister(this);
    }

    @ReactMethod
    public void emit(ReadableMap params, Promise promise) {
        try {
            String event = ParamUtils.getStringParam(params, "event");
            String data = ParamUtils.getStringParamOrNull(params, "params");
            // Because this module is itself subscribed, an event emitted from JS is also forwarded
            // back to JS listeners by onReceiveEvent.
            EventBusUtil.post(new BYRNEventBean(event, data));
            promise.resolve(ResultUtils.nullDataResult());
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    /**
     * Runs on the main thread. BYRNEventBean posts from JS or native are sent to JS as device
     * events under their own name, subject to the name check below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final BYRNEventBean event) {
        if(!StringUtils.isEmpty((CharSequence) event.event)) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(event.event, event.params);
        }
    }
}
