// Stand-in for React Native (com.facebook.react): base of native modules that need their React context.
package com.facebook.react.bridge;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        reactApplicationContext = reactContext;
    }

    /** Values JS reads as the module's constants; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    protected final ReactApplicationContext getReactApplicationContextIfActiveOrWarn() {
        if (reactApplicationContext.hasActiveCatalystInstance()) {
            return reactApplicationContext;
        }
        Log.w("ReactNative", getName() + ": React context is not active");
        return null;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
