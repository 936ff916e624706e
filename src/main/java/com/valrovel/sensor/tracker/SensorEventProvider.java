/*
 * Contract for a sensor event source, with listener registration and unregistration plus start and
 * stop calls.
 */
package com.valrovel.sensor.tracker;

import android.hardware.SensorEventListener;

public interface SensorEventProvider {

    void registerListener(SensorEventListener listener);
    void unregisterListener(SensorEventListener listener);
    void start();
    void stop();
}
