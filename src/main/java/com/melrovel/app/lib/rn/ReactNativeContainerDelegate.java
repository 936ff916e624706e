/*
 * Extends ReactActivityDelegate so the host activity can set the component name and launch options
 * after construction. It also records page lifecycle events in the root view's app properties.
 * Each show, hide, pause and resume appends an event through PageEventUtils with an increasing
 * counter, then sets the properties again, which passes the updated Bundle to the JavaScript
 * component. loadApp sends start-up exceptions to the current React context's handler when one
 * exists.
 */
package com.melrovel.app.lib.rn;

import android.os.Bundle;

import com.melrovel.app.lib.rn.module.PageEventUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

/**
 * react native 容器{@link ReactActivity}的代理类
 */
public class ReactNativeContainerDelegate extends ReactActivityDelegate {

    private String mainComponent;
    private Bundle launchOptions;

    private ReactActivity activity;//所有代理活动的ReactActivity

    private ReactRootView rootView;
    /**
     * One counter is shared by all four event kinds, so events are numbered in the order they
     * happen. For example, a resume followed by a pause gives 0 and 1.
     */
    private int eventCounter = 0;

    public ReactNativeContainerDelegate(ReactActivity activity, String mainComponentName) {
        // The superclass receives a null component name, so loading is left to this class's
        // onCreate with the name given through setComponentName.
        super(activity, null);
        this.activity = activity;
    }

    public void notifyPageShow() {
        // Nothing is recorded until the root view exists and has properties. Events before then
        // are dropped without using a counter value.
        if (rootView != null && rootView.getAppProperties() != null) {
            Bundle appProperties = rootView.getAppProperties();
            PageEventUtils.addShowEvent(appProperties, eventCounter++);
            rootView.setAppProperties(appProperties);
        }
    }

    public void notifyPageHide() {
        if (rootView != null && rootView.getAppProperties() != null) {
            Bundle appProperties = rootView.getAppProperties();
            PageEventUtils.addHideEvent(appProperties, eventCounter++);
            rootView.setAppProperties(appProperties);
        }
    }

    @Override
    protected ReactRootView createRootView() {
        // Uses a gesture-handler root view so gesture-handler components receive touches. The
        // reference is kept for the event methods.
        rootView = new RNGestureHandlerEnabledRootView(getContext());
        return rootView;
    }

    @Override
    protected Bundle getLaunchOptions() {
        // Never returns null: an unset or null option set becomes an empty Bundle.
        if (launchOptions == null) {
            launchOptions = new Bundle();
        }
        return launchOptions;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return super.getReactNativeHost();
    }


    @Override
    protected void loadApp(String appKey) {
        try {
            super.loadApp(appKey);
        } catch (Exception e) {
            // A failure during loading goes to the current React context's exception handling if a
            // context exists; otherwise it is only printed, so onCreate does not throw from here.
            ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.handleException(e);
            } else {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no component name set, nothing is loaded.
        if (mainComponent != null) {
            loadApp(mainComponent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Appended after the superclass pause, using the next counter value.
        if (rootView != null && rootView.getAppProperties() != null) {
            Bundle appProperties = rootView.getAppProperties();
            PageEventUtils.addBackEvent(appProperties, eventCounter++);
            rootView.setAppProperties(appProperties);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Appended after the superclass resume, using the next counter value.
        if (rootView != null && rootView.getAppProperties() != null) {
            Bundle appProperties = rootView.getAppProperties();
            PageEventUtils.addForegroundEvent(appProperties, eventCounter++);
            rootView.setAppProperties(appProperties);
        }
    }

    public void setComponentName(String componentName) {
        // Must be called before onCreate to have any effect on loading.
        mainComponent = componentName;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        // Stores the caller's Bundle itself, so later changes made by the activity are visible
        // here.
        this.launchOptions = launchOptions;
    }
}
