/*
 * Registers the app's native bridge modules with React Native. createNativeModules builds a new
 * list of eleven module instances, each bound to the given application context, so JavaScript can
 * call into native code through them. No custom views are offered, so createViewManagers returns
 * an empty list. The host must include this package in its package list for the modules to be
 * reachable.
 */
package com.melrovel.app.lib.rn;

import com.melrovel.app.lib.rn.module.BYAuthModule;
import com.melrovel.app.lib.rn.module.BYBaseInfoModule;
import com.melrovel.app.lib.rn.module.BYDeviceModule;
import com.melrovel.app.lib.rn.module.BYEditorModule;
import com.melrovel.app.lib.rn.module.BYEventBusModule;
import com.melrovel.app.lib.rn.module.BYNetworkModule;
import com.melrovel.app.lib.rn.module.BYPermissionModule;
import com.melrovel.app.lib.rn.module.BYRouterModule;
import com.melrovel.app.lib.rn.module.BYShareModule;
import com.melrovel.app.lib.rn.module.BYStorageModule;
import com.melrovel.app.lib.rn.module.BYTrackModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactNativeContainerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        // A new list and new module instances are built on every call, so each React context gets
        // its own modules.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BYAuthModule(reactContext));
        modules.add(new BYBaseInfoModule(reactContext));
        modules.add(new BYDeviceModule(reactContext));
        modules.add(new BYNetworkModule(reactContext));
        modules.add(new BYEventBusModule(reactContext));
        modules.add(new BYRouterModule(reactContext));
        modules.add(new BYStorageModule(reactContext));
        modules.add(new BYTrackModule(reactContext));
        modules.add(new BYEditorModule(reactContext));
        modules.add(new BYShareModule(reactContext));
        modules.add(new BYPermissionModule(reactContext));
        //添加自定义模块
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Collections.emptyList is immutable, so callers cannot add view managers to it.
        return Collections.emptyList();
    }

}
