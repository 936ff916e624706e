/*
 * Implements the "storage" bridge module as string key-value storage in the activity's private
 * SharedPreferences file named "appsup". Each Sync method runs the same code as its plain
 * counterpart, so the two names differ only in how they are registered. Every method rejects empty
 * when there is no host activity. Writes use apply, so a later read in the same process sees the
 * new value at once while the disk write finishes in the background.
 */
package com.melrovel.fu.business.appsup.protocol;

import android.app.Activity;
import android.content.SharedPreferences;

import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;

import org.json.JSONObject;

@AppsupModule(name = "storage")
public class AppsupStorageProtocol {
    @AppsupMethod(name = "getStorageSync")
    public static void get(JSONObject data, AppsupCallback callback) {
        if(callback.getActivity() == null) {
            callback.rejectEmpty();
        } else {
            // A missing key field reads as an empty string, and a key with nothing stored resolves
            // null.
            String key = data.optString("key");
            String value = getPreference(callback.getActivity()).getString(key, null);
            callback.resolve(value);
        }
    }

    @AppsupMethod(name = "getStorage")
    public static void getStorage(JSONObject data, AppsupCallback callback) {
        if(callback.getActivity() == null) {
            callback.rejectEmpty();
        } else {
            String key = data.optString("key");
            String value = getPreference(callback.getActivity()).getString(key, null);
            callback.resolve(value);
        }
    }

    @AppsupMethod(name = "removeStorageSync")
    public static void remove(JSONObject data, AppsupCallback callback) {
        if(callback.getActivity() == null) {
            callback.rejectEmpty();
        } else {
            String key = data.optString("key");
            // Removing a key that was never stored still resolves empty.
            SharedPreferences.Editor editor = getPreference(callback.getActivity()).edit();
            editor.remove(key);
            editor.apply();
            callback.resolveEmpty();
        }
    }

    @AppsupMethod(name = "removeStorage")
    public static void removeStorage(JSONObject data, AppsupCallback callback) {
        if(callback.getActivity() == null) {
            callback.rejectEmpty();
        } else {
            String key = data.optString("key");
            SharedPreferences.Editor editor = getPreference(callback.getActivity()).edit();
            editor.remove(key);
            editor.apply();
            callback.resolveEmpty();
        }
    }

    @AppsupMethod(name = "setStorageSync")
    public static void set(JSONObject data, AppsupCallback callback) {
        if(callback.getActivity() == null) {
            callback.rejectEmpty();
        } else {
            String key = data.optString("key");
            // optString turns a number or boolean into its text and a missing value into an empty
            // string, so every stored value is a string.
            String value = data.optString("value");
            SharedPreferences.Editor editor = getPreference(callback.getActivity()).edit();
            editor.putString(key, value);
            editor.apply();
            callback.resolveEmpty();
        }
    }

    @AppsupMethod(name = "setStorage")
    public static void setStorage(JSONObject data, AppsupCallback callback) {
        if(callback.getActivity() == null) {
            callback.rejectEmpty();
        } else {
            String key = data.optString("key");
            String value = data.optString("value");
            SharedPreferences.Editor editor = getPreference(callback.getActivity()).edit();
            editor.putString(key, value);
            editor.apply();
            callback.resolveEmpty();
        }
    }

    /**
     * Returns null only for a null activity, and every caller checks the activity before calling
     * it.
     */
    private static SharedPreferences getPreference(Activity activity) {
        if(activity == null) {
            return null;
        }
        return activity.getSharedPreferences("appsup", Activity.MODE_PRIVATE);
    }
}
