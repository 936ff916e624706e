/*
 * Gives React Native a string key-value store backed by the app's private SharedPreferences file
 * "appsup"; get, set and remove all resolve results instead of rejecting. Writes use apply, so the
 * in-memory values change at once and a following getStorage sees them while the disk write
 * finishes in the background.
 */
package com.melrovel.app.lib.rn.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovel.constants.MelrovelApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class BYStorageModule extends ReactContextBaseJavaModule {

  private SharedPreferences getPreference() {
    // Fetched on each call from the application context, so the store does not depend on the
    // current activity.
    return MelrovelApplication.getAppContext().getSharedPreferences("appsup", Context.MODE_PRIVATE);
  }

  public BYStorageModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BYStorage";
  }

  @ReactMethod
  public void getStorage(ReadableMap params, final Promise promise) {
    try {
      String key = ParamUtils.getStringParam(params, "key");
      // An absent key reads as an empty string, so callers cannot tell it apart from a stored
      // empty value.
      String value = getPreference().getString(key, "");
      promise.resolve(ResultUtils.stringResult(value));
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

  @ReactMethod
  public void removeStorage(ReadableMap params, final Promise promise) {
    try {
      String key = ParamUtils.getStringParam(params, "key");
      SharedPreferences preference = getPreference();
      SharedPreferences.Editor editor = preference.edit();
      editor.remove(key);
      editor.apply();
      promise.resolve(ResultUtils.nullDataResult());
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

  @ReactMethod
  public void setStorage(ReadableMap params, final Promise promise) {
    try {
      String key = ParamUtils.getStringParam(params, "key");
      // A null value makes putString act like remove for this key, as Android's SharedPreferences
      // defines.
      String value = ParamUtils.getStringParamOrNull(params, "value");
      SharedPreferences preference = getPreference();
      SharedPreferences.Editor editor = preference.edit();
      editor.putString(key, value);
      editor.apply();
      promise.resolve(ResultUtils.nullDataResult());
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

}
