// Stand-in for React Native (com.facebook.react): the context native modules live in. There is no JS engine here:
// calls to JS modules are logged (tag "ReactNativeJS") instead of being run; invokeFromJs makes JS's calls to native modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final CopyOnWriteArrayList<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity;
    private NativeModuleCallExceptionHandler exceptionHandler;
    private boolean active;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Called by the instance manager once the packages' modules are created: every module is
     * initialized and the context becomes active.
     */
    public void initializeWithModules(Collection<? extends NativeModule> modules) {
        nativeModules.addAll(modules);
        active = true;
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public void setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public boolean hasActiveCatalystInstance() {
        return active;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : nativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName()
                            + (args == null ? "[]" : Arrays.toString(args)));
                    return null;
                });
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        currentActivity = new WeakReference<>(activity);
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    /**
     * Hands the error to the handler the instance manager was built with; without one it is
     * rethrown, as React Native's default handler does.
     */
    public void handleException(Exception e) {
        if (active && exceptionHandler != null) {
            exceptionHandler.handleException(e);
        } else {
            throw new RuntimeException(e);
        }
    }

    /**
     * What the bridge does with a call from JS: finds the module by its JS name and the {@link ReactMethod} by its
     * name, and runs it with the call's arguments (maps, arrays, a Promise); a failure goes to the handler.
     */
    public void invokeFromJs(String moduleName, String methodName, Object... args) {
        for (NativeModule module : nativeModules) {
            for (Method method : module.getClass().getMethods()) {
                if (module.getName().equals(moduleName) && method.getName().equals(methodName)
                        && method.isAnnotationPresent(ReactMethod.class)) {
                    try {
                        method.invoke(module, args);
                    } catch (InvocationTargetException e) {
                        handleException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                    } catch (Exception e) {
                        handleException(e);
                    }
                    return;
                }
            }
        }
        handleException(new IllegalArgumentException(moduleName + "." + methodName + " is not a native method"));
    }

    public void destroy() {
        active = false;
        for (NativeModule module : nativeModules) {
            module.onCatalystInstanceDestroy();
        }
        currentActivity = null;
    }
}
