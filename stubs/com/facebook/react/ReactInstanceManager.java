// Stand-in for React Native (com.facebook.react): creates the React context and the packages' native modules, and
// follows the host activity. This build has no JavaScript engine: loading the bundle always ends in an error handed
// to the context's NativeModuleCallExceptionHandler ("Unable to load script" when the bundle is absent).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder config;
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ReactContext currentReactContext;
    private boolean hasStartedCreatingInitialContext;
    private WeakReference<Activity> currentActivity;
    private boolean resumed;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        config = builder;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    /** Like React Native, the context is set up later on the main thread, not inside the caller. */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        mainHandler.post(this::setupReactContext);
    }

    private void setupReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(config.application);
        context.setNativeModuleCallExceptionHandler(config.nativeModuleCallExceptionHandler);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : config.packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        currentReactContext = context;
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity != null && resumed) {
            context.onHostResume(activity);
        }
        try {
            loadBundle();
        } catch (Exception e) {
            context.handleException(e);
        }
    }

    private void loadBundle() throws IOException {
        String source;
        boolean present;
        if (config.jsBundleFile != null) {
            source = config.jsBundleFile;
            present = new File(source).isFile();
        } else {
            source = "assets://" + config.bundleAssetName;
            present = assetExists(config.bundleAssetName);
        }
        if (!present) {
            throw new RuntimeException("Unable to load script. Make sure the bundle " + source + " is packaged.");
        }
        throw new IOException("Cannot run " + source + ": this build has no JavaScript engine.");
    }

    private boolean assetExists(String name) {
        if (name == null) {
            return false;
        }
        try (InputStream in = config.application.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
    }

    public void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        resumed = true;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        resumed = false;
        if (currentReactContext != null) {
            currentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        Activity current = currentActivity == null ? null : currentActivity.get();
        if (current == activity) {
            currentActivity = null;
            resumed = false;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (currentReactContext != null && activity != null) {
            currentReactContext.onNewIntent(activity, intent);
        }
    }

    public void destroy() {
        if (currentReactContext != null) {
            currentReactContext.destroy();
            currentReactContext = null;
        }
        hasStartedCreatingInitialContext = false;
        attachedRootViews.clear();
    }
}
