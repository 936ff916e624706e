/*
 * Exposes Android runtime permission checks and requests to React Native as the BYPermission
 * module, delegating each call to the AndPermissionUtils singleton with the current activity.
 * Every path resolves the promise and none rejects it: granted gives a string result "1" and not
 * granted gives "0", so JavaScript reads the outcome from the resolved value.
 */
package com.melrovel.app.lib.rn.module;

import com.melrovel.utils.AndPermissionUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class BYPermissionModule extends ReactContextBaseJavaModule {

  public BYPermissionModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name through NativeModules.
    return "BYPermission";
  }

  /**
   * 检查权限
   */
  @ReactMethod
  public void checkPermission(ReadableMap params, final Promise promise) {
    // Permission codes are "1" for contacts and "2" for storage (the other deniable request). A missing code
    // makes the switch throw NullPointerException.
    String permission = params.getString("permission");

    // Stays false for any code other than the two handled, so an unknown code resolves "0" here,
    // while requestPermission resolves an error result for the same code.
    boolean result = false;
    switch (permission) {
      case "1":
        result = AndPermissionUtils.getInstance().hasContactsPermission(getCurrentActivity());
        break;
      case "2":
        result = AndPermissionUtils.getInstance().hasStoragePermission(getCurrentActivity());
        break;
    }
    if (result) {
      promise.resolve(ResultUtils.stringResult("1"));
    } else {
      promise.resolve(ResultUtils.stringResult("0"));
    }
  }

  @ReactMethod
  public void isContactAuthorized(final Promise promise) {
    // Same contacts check as checkPermission with code "1", but it takes no params map.
    if (AndPermissionUtils.getInstance().hasContactsPermission(getCurrentActivity())) {
      promise.resolve(ResultUtils.stringResult("1"));
    } else {
      promise.resolve(ResultUtils.stringResult("0"));
    }
  }

  /**
   * 申请权限
   */
  @ReactMethod
  public void requestPermission(ReadableMap params, final Promise promise) {
    // A null code throws NullPointerException in the switch before any request starts.
    String permission = params.getString("permission");

    switch (permission) {
      case "1":
        // The promise is settled later from the listener, once the permission request reports
        // granted or denied, not when this method returns.
        AndPermissionUtils.getInstance().requestContactsPermissionDenieable(getCurrentActivity(), new AndPermissionUtils.DenieablePermissionListener(){
          @Override
          public void onGranted() {
            promise.resolve(ResultUtils.stringResult("1"));
          }
          @Override
          public void onDenied() {
            promise.resolve(ResultUtils.stringResult("0"));
          }
        });
        break;
      case "2":
        AndPermissionUtils.getInstance().requestStoragePermissionDenieable(getCurrentActivity(), new AndPermissionUtils.DenieablePermissionListener(){
          @Override
          public void onGranted() {
            promise.resolve(ResultUtils.stringResult("1"));
          }
          @Override
          public void onDenied() {
            promise.resolve(ResultUtils.stringResult("0"));
          }
        });
        break;
      default:
        // An unknown code resolves an error result with an empty message and shows no prompt.
        promise.resolve(ResultUtils.errorResult(""));
        break;
    }
  }

}
