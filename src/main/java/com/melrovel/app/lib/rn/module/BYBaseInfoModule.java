/*
 * Device information module for React Native, registered as BYBaseInfo and built on
 * RNDeviceModule. Most methods read the parent's synchronous getter and resolve the promise with
 * the value wrapped by the ResultUtils helper for its type: string, int, double, float, boolean,
 * map or array. getSystemInfo and getVersionInfo instead assemble maps from the app's common
 * request parameters and version data. Methods here only call resolve, never reject.
 */
package com.melrovel.app.lib.rn.module;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.app.lib.rn.lib.device.RNDeviceModule;
import com.melrovel.base.net.HeadParamsReader;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.utils.BYSystemUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;

/**
 * 设备相关基础信息
 */
public class BYBaseInfoModule extends RNDeviceModule {

    /**
     * The parent supplies each Sync getter called below.
     */
    public BYBaseInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name, so renaming it breaks every caller on that
        // side.
        return "BYBaseInfo";
    }

    @Override
    @ReactMethod
    public void getAndroidId(Promise promise) {
        // Like the getters that follow, it resolves before returning, using the parent's Sync
        // counterpart.
        promise.resolve(ResultUtils.stringResult(super.getAndroidIdSync()));
    }

    @Override
    @ReactMethod
    public void getApiLevel(Promise promise) {
        // API level goes through intResult, the only integer wrapper used in this module.
        promise.resolve(ResultUtils.intResult(super.getApiLevelSync()));
    }

    @Override
    @ReactMethod
    public void getAvailableLocationProviders(Promise promise) {
        promise.resolve(ResultUtils.mapResult(super.getAvailableLocationProvidersSync()));
    }

    @Override
    @ReactMethod
    public void getBaseOs(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getBaseOsSync()));
    }

    @Override
    @ReactMethod
    public void getBatteryLevel(Promise promise) {
        // Battery level is passed as a double, keeping any fractional value the parent returns.
        promise.resolve(ResultUtils.doubleResult(super.getBatteryLevelSync()));
    }

    @Override
    @ReactMethod
    public void getBootloader(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getBootloaderSync()));
    }

    @Override
    @ReactMethod
    public void getBuildId(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getBuildIdSync()));
    }

    @Override
    @ReactMethod
    public void getCarrier(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getCarrierSync()));
    }

    @Override
    @ReactMethod
    public void getCodename(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getCodenameSync()));
    }

    @Override
    @ReactMethod
    public void getDevice(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getDeviceSync()));
    }

    @Override
    @ReactMethod
    public void getDeviceName(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getDeviceNameSync()));
    }

    @Override
    @ReactMethod
    public void getFingerprint(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getFingerprintSync()));
    }

    @Override
    @ReactMethod
    public void getFirstInstallTime(Promise promise) {
        // Install and update times travel as doubles, since the React Native bridge has no long
        // type; getLastUpdateTime does the same.
        promise.resolve(ResultUtils.doubleResult(super.getFirstInstallTimeSync()));
    }

    @Override
    @ReactMethod
    public void getFontScale(Promise promise) {
        // Font scale is the one value sent through floatResult.
        promise.resolve(ResultUtils.floatResult(super.getFontScaleSync()));
    }

    @Override
    @ReactMethod
    public void getFreeDiskStorage(Promise promise) {
        // Storage and memory figures also go through doubleResult, which holds values beyond int
        // range.
        promise.resolve(ResultUtils.doubleResult(super.getFreeDiskStorageSync()));
    }

    @Override
    @ReactMethod
    public void getHardware(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getHardwareSync()));
    }

    @Override
    @ReactMethod
    public void getHost(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getHostSync()));
    }

    @Override
    @ReactMethod
    public void getIncremental(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getIncrementalSync()));
    }

    @Override
    @ReactMethod
    public void getInstallReferrer(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getInstallReferrerSync()));
    }

    @Override
    @ReactMethod
    public void getInstallerPackageName(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getInstallerPackageNameSync()));
    }

    @Override
    @ReactMethod
    public void getInstanceId(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getInstanceIdSync()));
    }

    @Override
    @ReactMethod
    public void getIpAddress(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getIpAddressSync()));
    }

    @Override
    @ReactMethod
    public void getLastUpdateTime(Promise promise) {
        promise.resolve(ResultUtils.doubleResult(super.getLastUpdateTimeSync()));
    }

    @Override
    @ReactMethod
    public void getMaxMemory(Promise promise) {
        promise.resolve(ResultUtils.doubleResult(super.getMaxMemorySync()));
    }

    @Override
    @ReactMethod
    public void getPhoneNumber(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getPhoneNumberSync()));
    }

    @Override
    @ReactMethod
    public void getPowerState(Promise promise) {
        // Power state arrives from the parent as a map and is passed on through mapResult, as with
        // the location providers.
        promise.resolve(ResultUtils.mapResult(super.getPowerStateSync()));
    }

    @Override
    @ReactMethod
    public void getPreviewSdkInt(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getPreviewSdkIntSync()));
    }

    @Override
    @ReactMethod
    public void getProduct(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getProductSync()));
    }

    @Override
    @ReactMethod
    public void getSecurityPatch(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getSecurityPatchSync()));
    }

    @Override
    @ReactMethod
    public void getSerialNumber(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getSerialNumberSync()));
    }

    @Override
    @ReactMethod
    public void getSystemAvailableFeatures(Promise promise) {
        // Feature and ABI lists come from the parent as arrays and use arrayResult.
        promise.resolve(ResultUtils.arrayResult(super.getSystemAvailableFeaturesSync()));
    }

    @ReactMethod
    public void getSystemInfo(Promise promise) {
        // Filled by HeadParamsReader.addCommonParams with the common request parameters, then
        // copied into a bridge map.
        HashMap<String, String> params = new HashMap<>();
        HeadParamsReader.addCommonParams(params);
        WritableNativeMap map = new WritableNativeMap();
        // HashMap iteration order is not fixed, which does not matter here because the result is a
        // keyed map.
        for (String key : params.keySet()) {
            // Entries with a null or empty key are dropped rather than written to the map.
            if (StringUtils.isEmpty((CharSequence) key)) {
                continue;
            }
            String value = params.get(key);
            // null2Length0 turns a null value into an empty string, so JavaScript gets a string
            // for each kept key.
            map.putString(key, StringUtils.null2Length0(value));
        }
        promise.resolve(ResultUtils.mapResult(map));
    }

    @Override
    @ReactMethod
    public void getTags(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getTagsSync()));
    }

    @Override
    @ReactMethod
    public void getTotalDiskCapacity(Promise promise) {
        promise.resolve(ResultUtils.doubleResult(super.getTotalDiskCapacitySync()));
    }

    @Override
    @ReactMethod
    public void getTotalMemory(Promise promise) {
        promise.resolve(ResultUtils.doubleResult(super.getTotalMemorySync()));
    }

    @Override
    @ReactMethod
    public void getType(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getTypeSync()));
    }

    @Override
    @ReactMethod
    public void getUsedMemory(Promise promise) {
        promise.resolve(ResultUtils.doubleResult(super.getUsedMemorySync()));
    }

    @Override
    @ReactMethod
    public void getUserAgent(Promise promise) {
        promise.resolve(ResultUtils.stringResult(super.getUserAgentSync()));
    }

    @ReactMethod
    public void getVersionInfo(Promise promise) {
        WritableNativeMap map = new WritableNativeMap();
        // Version name and code come from the app context; the code is turned into text so every
        // entry is a string.
        map.putString("appVersion", BYSystemUtils.getVersionName(MelrovelApplication.getAppContext()));
        map.putString("numVersion", "" + BYSystemUtils.getVersionCode(MelrovelApplication.getAppContext()));
        map.putString("platform", "android");
        // baseVersion is a fixed literal and does not follow the installed build, while hotVersion
        // reads RNConfig.appVersion at call time.
        map.putString("baseVersion", "2.3.0");
        map.putString("hotVersion", RNConfig.appVersion);
        promise.resolve(ResultUtils.mapResult(map));
    }

    @Override
    @ReactMethod
    public void hasSystemFeature(String feature, Promise promise) {
        // Takes the feature name from JavaScript and reports whether the parent finds it.
        promise.resolve(ResultUtils.booleanResult(super.hasSystemFeatureSync(feature)));
    }

    @Override
    @ReactMethod
    public void isAirplaneMode(Promise promise) {
        // The boolean checks from here on use booleanResult and pass on the parent's synchronous
        // answers.
        promise.resolve(ResultUtils.booleanResult(super.isAirplaneModeSync()));
    }

    @Override
    @ReactMethod
    public void isBatteryCharging(Promise promise) {
        promise.resolve(ResultUtils.booleanResult(super.isBatteryChargingSync()));
    }

    @Override
    @ReactMethod
    public void isCameraPresent(Promise promise) {
        promise.resolve(ResultUtils.booleanResult(super.isCameraPresentSync()));
    }

    @Override
    @ReactMethod
    public void isEmulator(Promise promise) {
        promise.resolve(ResultUtils.booleanResult(super.isEmulatorSync()));
    }

    @Override
    @ReactMethod
    public void isHeadphonesConnected(Promise promise) {
        promise.resolve(ResultUtils.booleanResult(super.isHeadphonesConnectedSync()));
    }

    @Override
    @ReactMethod
    public void isLocationEnabled(Promise promise) {
        promise.resolve(ResultUtils.booleanResult(super.isLocationEnabledSync()));
    }

    @Override
    @ReactMethod
    public void isPinOrFingerprintSet(Promise promise) {
        promise.resolve(ResultUtils.booleanResult(super.isPinOrFingerprintSetSync()));
    }

    @ReactMethod
    public void getUniqueId(Promise promise) {
        // JavaScript calls these by their method names, so the ABI lists are exposed as
        // supportedAbis and its 32-bit and 64-bit variants, without a get prefix.
        promise.resolve(ResultUtils.stringResult(super.getUniqueIdSync()));
    }

    @ReactMethod
    public void supportedAbis(Promise promise) {
        promise.resolve(ResultUtils.arrayResult(super.getSupportedAbisSync()));
    }

    @ReactMethod
    public void supported32BitAbis(Promise promise) {
        promise.resolve(ResultUtils.arrayResult(super.getSupported32BitAbisSync()));
    }

    @ReactMethod
    public void supported64BitAbis(Promise promise) {
        promise.resolve(ResultUtils.arrayResult(super.getSupported64BitAbisSync()));
    }
}
