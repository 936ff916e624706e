package com.melrovel.app.lib.rn.lib.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.melrovel.app.lib.rn.lib.device.resolver.DeviceTypeResolver;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Device and app information for JS. Every value has a synchronous getter (xxxSync) and an
 * asynchronous method resolving the same value; BYBaseInfoModule extends this and wraps the values
 * in ResultUtils results. Values the device does not give out read as "unknown" (or -1 for
 * numbers).
 */
public class RNDeviceModule extends ReactContextBaseJavaModule {
    private static final String UNKNOWN = "unknown";

    private final DeviceTypeResolver deviceTypeResolver;

    public RNDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        deviceTypeResolver = new DeviceTypeResolver(reactContext);
    }

    @Override
    public String getName() {
        return "RNDeviceInfo";
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        DeviceType deviceType = deviceTypeResolver.resolve();
        constants.put("deviceType", deviceType.getValue());
        constants.put("isTablet", deviceType == DeviceType.TABLET);
        return constants;
    }

    private Context context() {
        return getReactApplicationContext();
    }

    private PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
    }

    private Intent batteryIntent() {
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static WritableArray toArray(String[] values) {
        WritableArray array = new WritableNativeArray();
        if (values != null) {
            for (String value : values) {
                array.pushString(value);
            }
        }
        return array;
    }

    private boolean hasPermission(String permission) {
        return context().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAndroidIdSync() {
        return getUniqueIdSync();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @SuppressLint("HardwareIds")
    public String getUniqueIdSync() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getApiLevelSync() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Each location provider with whether it is enabled, e.g. {gps: true, network: false}.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getAvailableLocationProvidersSync() {
        WritableMap providers = new WritableNativeMap();
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return providers;
        }
        try {
            List<String> names = locationManager.getProviders(false);
            for (String name : names) {
                providers.putBoolean(name, locationManager.isProviderEnabled(name));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return providers;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBaseOsSync() {
        return Build.VERSION.BASE_OS;
    }

    /**
     * Level between 0 and 1 from the last battery broadcast, -1 when there is none.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getBatteryLevelSync() {
        Intent intent = batteryIntent();
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level / (double) scale;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBootloaderSync() {
        return Build.BOOTLOADER;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBuildIdSync() {
        return Build.ID;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCarrierSync() {
        TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return UNKNOWN;
        }
        return telephonyManager.getNetworkOperatorName();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCodenameSync() {
        return Build.VERSION.CODENAME;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceSync() {
        return Build.DEVICE;
    }

    /**
     * The name the user gave the device, else the bluetooth name, else the model.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceNameSync() {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = Settings.Global.getString(context().getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (TextUtils.isEmpty(name)) {
            name = Settings.Secure.getString(context().getContentResolver(), "bluetooth_name");
        }
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getFingerprintSync() {
        return Build.FINGERPRINT;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getFirstInstallTimeSync() {
        try {
            return packageInfo().firstInstallTime;
        } catch (Exception e) {
            return -1;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public float getFontScaleSync() {
        return context().getResources().getConfiguration().fontScale;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getFreeDiskStorageSync() {
        try {
            return new StatFs(Environment.getDataDirectory().getAbsolutePath()).getAvailableBytes();
        } catch (Exception e) {
            return -1;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getHardwareSync() {
        return Build.HARDWARE;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getHostSync() {
        return Build.HOST;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getIncrementalSync() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * The referrer is kept in the "rn_device_info" preferences by whoever receives it; until then
     * it is unknown.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getInstallReferrerSync() {
        return preferences().getString("installReferrer", UNKNOWN);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getInstallerPackageNameSync() {
        String installer = context().getPackageManager().getInstallerPackageName(context().getPackageName());
        return installer == null ? UNKNOWN : installer;
    }

    private SharedPreferences preferences() {
        return context().getSharedPreferences("rn_device_info", Context.MODE_PRIVATE);
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public synchronized String getInstanceIdSync() {
        SharedPreferences preferences = preferences();
        String instanceId = preferences.getString("instanceId", null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            preferences.edit().putString("instanceId", instanceId).apply();
        }
        return instanceId;
    }

    /**
     * The wifi IPv4 address as text, e.g. "192.168.1.5".
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getIpAddressSync() {
        try {
            WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            int ip = info.getIpAddress();
            return String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getLastUpdateTimeSync() {
        try {
            return packageInfo().lastUpdateTime;
        } catch (Exception e) {
            return -1;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getMaxMemorySync() {
        return Runtime.getRuntime().maxMemory();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneNumberSync() {
        TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null || !(hasPermission(android.Manifest.permission.READ_PHONE_STATE)
                || hasPermission(android.Manifest.permission.READ_SMS)
                || hasPermission(android.Manifest.permission.READ_PHONE_NUMBERS))) {
            return UNKNOWN;
        }
        try {
            String number = telephonyManager.getLine1Number();
            return number == null ? UNKNOWN : number;
        } catch (SecurityException e) {
            return UNKNOWN;
        }
    }

    /**
     * {batteryLevel, batteryState: "charging" | "full" | "unplugged" | "unknown", lowPowerMode}.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getPowerStateSync() {
        WritableMap state = new WritableNativeMap();
        Intent intent = batteryIntent();
        String batteryState = UNKNOWN;
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                batteryState = "charging";
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                batteryState = "full";
            } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                batteryState = "unplugged";
            }
        }
        PowerManager powerManager = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        state.putDouble("batteryLevel", getBatteryLevelSync());
        state.putString("batteryState", batteryState);
        state.putBoolean("lowPowerMode", powerManager != null && powerManager.isPowerSaveMode());
        return state;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPreviewSdkIntSync() {
        return String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getProductSync() {
        return Build.PRODUCT;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSecurityPatchSync() {
        return Build.VERSION.SECURITY_PATCH;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerialNumberSync() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return UNKNOWN;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getSystemAvailableFeaturesSync() {
        WritableArray features = new WritableNativeArray();
        FeatureInfo[] infos = context().getPackageManager().getSystemAvailableFeatures();
        if (infos != null) {
            for (FeatureInfo info : infos) {
                if (info.name != null) {
                    features.pushString(info.name);
                }
            }
        }
        return features;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getTagsSync() {
        return Build.TAGS;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getTotalDiskCapacitySync() {
        try {
            return new StatFs(Environment.getDataDirectory().getAbsolutePath()).getTotalBytes();
        } catch (Exception e) {
            return -1;
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getTotalMemorySync() {
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getTypeSync() {
        return Build.TYPE;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getUsedMemorySync() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getUserAgentSync() {
        try {
            return WebSettings.getDefaultUserAgent(context());
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean hasSystemFeatureSync(String feature) {
        if (TextUtils.isEmpty(feature)) {
            return false;
        }
        return context().getPackageManager().hasSystemFeature(feature);
    }

    @ReactMethod
    public void hasSystemFeature(String feature, Promise promise) {
        promise.resolve(hasSystemFeatureSync(feature));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isAirplaneModeSync() {
        return Settings.Global.getInt(context().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isBatteryChargingSync() {
        Intent intent = batteryIntent();
        return intent != null && intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isCameraPresentSync() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * True on the SDK emulator images and Genymotion, judged from the build properties.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isEmulatorSync() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.toLowerCase(Locale.ROOT).contains("emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone")
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isHeadphonesConnectedSync() {
        AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isLocationEnabledSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        }
        int mode = Settings.Secure.getInt(context().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isPinOrFingerprintSetSync() {
        KeyguardManager keyguardManager = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getSupportedAbisSync() {
        return toArray(Build.SUPPORTED_ABIS);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getSupported32BitAbisSync() {
        return toArray(Build.SUPPORTED_32_BIT_ABIS);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getSupported64BitAbisSync() {
        return toArray(Build.SUPPORTED_64_BIT_ABIS);
    }

    @ReactMethod
    public void getAndroidId(Promise promise) {
        promise.resolve(getAndroidIdSync());
    }

    @ReactMethod
    public void getApiLevel(Promise promise) {
        promise.resolve(getApiLevelSync());
    }

    @ReactMethod
    public void getAvailableLocationProviders(Promise promise) {
        promise.resolve(getAvailableLocationProvidersSync());
    }

    @ReactMethod
    public void getBaseOs(Promise promise) {
        promise.resolve(getBaseOsSync());
    }

    @ReactMethod
    public void getBatteryLevel(Promise promise) {
        promise.resolve(getBatteryLevelSync());
    }

    @ReactMethod
    public void getBootloader(Promise promise) {
        promise.resolve(getBootloaderSync());
    }

    @ReactMethod
    public void getBuildId(Promise promise) {
        promise.resolve(getBuildIdSync());
    }

    @ReactMethod
    public void getCarrier(Promise promise) {
        promise.resolve(getCarrierSync());
    }

    @ReactMethod
    public void getCodename(Promise promise) {
        promise.resolve(getCodenameSync());
    }

    @ReactMethod
    public void getDevice(Promise promise) {
        promise.resolve(getDeviceSync());
    }

    @ReactMethod
    public void getDeviceName(Promise promise) {
        promise.resolve(getDeviceNameSync());
    }

    @ReactMethod
    public void getFingerprint(Promise promise) {
        promise.resolve(getFingerprintSync());
    }

    @ReactMethod
    public void getFirstInstallTime(Promise promise) {
        promise.resolve(getFirstInstallTimeSync());
    }

    @ReactMethod
    public void getFontScale(Promise promise) {
        promise.resolve(getFontScaleSync());
    }

    @ReactMethod
    public void getFreeDiskStorage(Promise promise) {
        promise.resolve(getFreeDiskStorageSync());
    }

    @ReactMethod
    public void getHardware(Promise promise) {
        promise.resolve(getHardwareSync());
    }

    @ReactMethod
    public void getHost(Promise promise) {
        promise.resolve(getHostSync());
    }

    @ReactMethod
    public void getIncremental(Promise promise) {
        promise.resolve(getIncrementalSync());
    }

    @ReactMethod
    public void getInstallReferrer(Promise promise) {
        promise.resolve(getInstallReferrerSync());
    }

    @ReactMethod
    public void getInstallerPackageName(Promise promise) {
        promise.resolve(getInstallerPackageNameSync());
    }

    @ReactMethod
    public void getInstanceId(Promise promise) {
        promise.resolve(getInstanceIdSync());
    }

    @ReactMethod
    public void getIpAddress(Promise promise) {
        promise.resolve(getIpAddressSync());
    }

    @ReactMethod
    public void getLastUpdateTime(Promise promise) {
        promise.resolve(getLastUpdateTimeSync());
    }

    @ReactMethod
    public void getMaxMemory(Promise promise) {
        promise.resolve(getMaxMemorySync());
    }

    @ReactMethod
    public void getPhoneNumber(Promise promise) {
        promise.resolve(getPhoneNumberSync());
    }

    @ReactMethod
    public void getPowerState(Promise promise) {
        promise.resolve(getPowerStateSync());
    }

    @ReactMethod
    public void getPreviewSdkInt(Promise promise) {
        promise.resolve(getPreviewSdkIntSync());
    }

    @ReactMethod
    public void getProduct(Promise promise) {
        promise.resolve(getProductSync());
    }

    @ReactMethod
    public void getSecurityPatch(Promise promise) {
        promise.resolve(getSecurityPatchSync());
    }

    @ReactMethod
    public void getSerialNumber(Promise promise) {
        promise.resolve(getSerialNumberSync());
    }

    @ReactMethod
    public void getSystemAvailableFeatures(Promise promise) {
        promise.resolve(getSystemAvailableFeaturesSync());
    }

    @ReactMethod
    public void getTags(Promise promise) {
        promise.resolve(getTagsSync());
    }

    @ReactMethod
    public void getTotalDiskCapacity(Promise promise) {
        promise.resolve(getTotalDiskCapacitySync());
    }

    @ReactMethod
    public void getTotalMemory(Promise promise) {
        promise.resolve(getTotalMemorySync());
    }

    @ReactMethod
    public void getType(Promise promise) {
        promise.resolve(getTypeSync());
    }

    @ReactMethod
    public void getUsedMemory(Promise promise) {
        promise.resolve(getUsedMemorySync());
    }

    @ReactMethod
    public void getUserAgent(Promise promise) {
        promise.resolve(getUserAgentSync());
    }

    @ReactMethod
    public void isAirplaneMode(Promise promise) {
        promise.resolve(isAirplaneModeSync());
    }

    @ReactMethod
    public void isBatteryCharging(Promise promise) {
        promise.resolve(isBatteryChargingSync());
    }

    @ReactMethod
    public void isCameraPresent(Promise promise) {
        promise.resolve(isCameraPresentSync());
    }

    @ReactMethod
    public void isEmulator(Promise promise) {
        promise.resolve(isEmulatorSync());
    }

    @ReactMethod
    public void isHeadphonesConnected(Promise promise) {
        promise.resolve(isHeadphonesConnectedSync());
    }

    @ReactMethod
    public void isLocationEnabled(Promise promise) {
        promise.resolve(isLocationEnabledSync());
    }

    @ReactMethod
    public void isPinOrFingerprintSet(Promise promise) {
        promise.resolve(isPinOrFingerprintSetSync());
    }
}
