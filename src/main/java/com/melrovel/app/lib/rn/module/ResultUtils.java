/*
 * Builds the maps that native modules use to resolve JS promises. Success results carry success 1
 * and the payload under "data", with one method per payload type. Error results carry success 0
 * and an "error" map holding "code" and "message". Each call builds a new map.
 */
package com.melrovel.app.lib.rn.module;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

/**
 * RN回调JS的结果工具类
 */
public class ResultUtils extends WritableNativeMap {

    private static WritableNativeMap createBaseResult() {
        WritableNativeMap map = new WritableNativeMap();
        // JS callers tell the outcome from this integer: 1 here and 0 in errorWithCode.
        map.putInt("success", 1);
        return map;
    }

    public static WritableNativeMap nullDataResult() {
        WritableNativeMap res = createBaseResult();
        // Data is written as an explicit null so the "data" key is still present.
        res.putNull("data");
        return res;
    }

    public static WritableNativeMap intResult(int data) {
        WritableNativeMap res = createBaseResult();
        res.putInt("data", data);
        return res;
    }

    public static WritableNativeMap stringResult(String data) {
        WritableNativeMap res = createBaseResult();
        res.putString("data", data);
        return res;
    }

    public static WritableNativeMap doubleResult(double data) {
        WritableNativeMap res = createBaseResult();
        res.putDouble("data", data);
        return res;
    }

    public static WritableNativeMap floatResult(float data) {
        WritableNativeMap res = createBaseResult();
        // The float is widened to double because the map offers no float setter.
        res.putDouble("data", data);
        return res;
    }

    public static WritableNativeMap booleanResult(boolean data) {
        WritableNativeMap res = createBaseResult();
        res.putBoolean("data", data);
        return res;
    }

    public static WritableNativeMap arrayResult(WritableArray writableArray) {
        WritableNativeMap res = createBaseResult();
        res.putArray("data", writableArray);
        return res;
    }

    public static WritableNativeMap mapResult(WritableMap params) {
        WritableNativeMap res = createBaseResult();
        res.putMap("data", params);
        return res;
    }

    public static WritableNativeMap errorResult(String errorMsg) {
        // The plain error form uses code "0"; for example, errorResult("x") gives {success:0,
        // error:{code:"0", message:"x"}}.
        return errorWithCode("0", errorMsg);
    }

    public static WritableNativeMap errorWithCode(String errorCode, String errorMsg) {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("success", 0);

        WritableNativeMap errMap = new WritableNativeMap();
        errMap.putString("code", errorCode);
        errMap.putString("message", errorMsg);
        map.putMap("error", errMap);
        return map;
    }
}
