/*
 * Pairs a native object with setup of the shared SensorProvider. InitSensor stores the handle
 * returned by nativeInit and then initializes the provider from the Context. finalize hands that
 * handle back to nativeFinalizer.
 */
package com.valrovel.sensor;

import android.content.Context;

public class JniSensor {

    private long f_NativeClass;

    public JniSensor() {
        AeSensorProviderUtils sensorProviderUtils = new AeSensorProviderUtils();
    }

    public void InitSensor(Context c) {
        this.f_NativeClass = nativeInit();
        SensorProvider sensorProvider = SensorProvider.getInstance();
        sensorProvider.initSensorProvider(c);
    }

    @Override
    protected void finalize() {
        try {
            // If InitSensor never ran, the handle passed here is still the default 0.
            nativeFinalizer(this.f_NativeClass);
        } finally {
            try {
                super.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public long getNativeClass() {
        return f_NativeClass;
    }

    public native long nativeInit();

    public native void nativeFinalizer(long nativeClass);
}
