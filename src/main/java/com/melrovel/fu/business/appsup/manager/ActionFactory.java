/*
 * Routes calls from web pages to native handler classes by module and method name. registerModules
 * builds a name-to-class map from the AppsupModule annotations on a fixed list of protocol
 * classes. It must run before dispatch, which reads that map directly. dispatch then searches the
 * chosen class's declared methods for an AppsupMethod annotation with a matching name and invokes
 * that method statically with the request data and callback.
 */
package com.melrovel.fu.business.appsup.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.protocol.AppsupAuthProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupBaseProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupDeviceProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupNetProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupRouterProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupShareProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupStorageProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupTrackProtocol;
import com.melrovel.fu.business.appsup.protocol.AppsupUiProtocol;
import com.melrovel.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * title：协议实现工厂
 */
public class ActionFactory {
    /**
     * Null until registerModules runs; keyed by module annotation name.
     */
    private static HashMap<String, Class> moduleMap;

    public static boolean dispatch(@NonNull String module, @NonNull String method, @Nullable JSONObject data,
        @Nullable AppsupCallback callback) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method) || !moduleMap.containsKey(module)) {
            return false;
        }

        Utils.getLogUtils().logDebugWithTag("APPSUP_PROTOCOL", "MODULE_NAME: " + module + "\t\t\tMETHOD_NAME: " + method);
        // Handlers are invoked with a null receiver and the arguments (data, callback), so they
        // must be static and take exactly a JSONObject and an AppsupCallback; anything else throws
        // into the catch below.
        Method[] methods = moduleMap.get(module).getDeclaredMethods();
        for (Method m : methods) {
            AppsupMethod methodAnnotation = m.getAnnotation(AppsupMethod.class);
            if (methodAnnotation != null && method.equals(methodAnnotation.name())) {
                try {
                    // With no callback the matched handler is not invoked, yet dispatch still
                    // returns true because the method was found.
                    if (callback != null) {
                        m.invoke(null, data, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.rejectEmpty();
                }
                return true;
            }
        }
        // No annotated method in the module carries this name.
        return false;
    }

    public static void registerModules() {
        // Each call rebuilds the map from scratch. Classes with no annotation or an empty name are
        // skipped, and when two classes share a name the later one in the list wins.
        moduleMap = new HashMap<>();
        List<Class> classes = getProtocolClasses();
        for (Class object : classes) {
            AppsupModule moduleAnnotation = (AppsupModule) object.getAnnotation(AppsupModule.class);
            if (moduleAnnotation != null && !TextUtils.isEmpty(moduleAnnotation.name())) {
                moduleMap.put(moduleAnnotation.name(), object);
                Utils.getLogUtils()
                    .logDebugWithTag("APPSUP_MODULE_MAPPING", "ModuleName: " + moduleAnnotation.name() + "\t\tClassName: " + object.getSimpleName());
            }
        }
    }

    @NonNull
    private static List<Class> getProtocolClasses() {
        List<Class> classes = new ArrayList<>();
        classes.add(AppsupAuthProtocol.class);
        classes.add(AppsupBaseProtocol.class);
        classes.add(AppsupDeviceProtocol.class);
        classes.add(AppsupNetProtocol.class);
        classes.add(AppsupRouterProtocol.class);
        classes.add(AppsupShareProtocol.class);
        classes.add(AppsupStorageProtocol.class);
        classes.add(AppsupTrackProtocol.class);
        classes.add(AppsupUiProtocol.class);
        return classes;
    }
}
