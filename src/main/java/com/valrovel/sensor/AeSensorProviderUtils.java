/*
 * Static pass-throughs that forward reading, querying, starting and stopping head tracking to the
 * shared SensorProvider singleton, so callers need no instance.
 */
package com.valrovel.sensor;

public class AeSensorProviderUtils {

    public static float[] getData() {
        return SensorProvider.getInstance().getSensorData();
    }

    public static boolean isStart() {
        return SensorProvider.getInstance().isStartSensor();
    }

    public static void start() {
        SensorProvider.getInstance().startSensor();
    }

    public static void stop() {
        SensorProvider.getInstance().stopSensor();
    }

}
