/*
 * Turns accelerometer readings into shake callbacks. start registers the listener once; pause and
 * resume unregister and re-register it while keeping the registered state; stop tears everything
 * down. After each shake, a cooldown drops events until a reading comes near rest. ignoreShake,
 * cleared on the main thread after a delay, mutes callbacks without touching the sensor.
 */
package com.melrovel.fu.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * ShakeUtils
 * 摇一摇的工具类，监听手机摇晃
 */
public class ShakeUtils implements SensorEventListener {
    /**
     * registered tracks start and stop, and paused tracks whether the listener is currently
     * unregistered; pause and resume do nothing unless registered is true.
     */
    private boolean registered;
    private boolean paused;
    private boolean ignoreShake;
    /**
     * Set after each shake, and cleared only by a reading near rest.
     */
    private boolean cooldown;

    private SensorManager sensorManager = null;
    private OnShakeListener shakeListener = null;
    private Handler handler;

    public ShakeUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        float[] values = event.values;

        if (type == Sensor.TYPE_ACCELEROMETER) {
            if (cooldown) {
                // The cooldown ends only when the summed absolute axes lie strictly between 10 and
                // 20. For example, (3, 4, 8) sums to 15 and ends it, while (0, 0, 9.8) sums to 9.8
                // and keeps dropping events.
                double sum = Math.abs(values[0]) + Math.abs(values[1]) + Math.abs(values[2]);
                if (sum > 10 && sum < 20) {
                    cooldown = false;
                } else {
                    return;
                }
            }

            // A shake is any single axis above 14 in absolute value. The reading that ends the
            // cooldown is tested too, so (15, 1, 1), summing to 17, both ends it and fires a
            // shake.
            if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)
                    && null != shakeListener
                    && !ignoreShake) {
                shakeListener.onShake();

                cooldown = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setShakeListener(OnShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    /**
     * Pause sensing shake.
     */
    public void pauseListening() {
        if (registered) {
            if (!paused) {
                sensorManager.unregisterListener(this);
            }
            paused = true;
        }
    }

    /**
     * Resume sensing shake.
     */
    public void resumeListening() {
        if (registered) {
            if (paused) {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            paused = false;
        }
    }

    /**
     * Resumes shake handling after a short period (1 second).
     */
    public void suspendShakesBriefly() {
        // Schedules ignoreShake to be cleared 1000 ms from now through suspendShakesFor.
        suspendShakesFor(1000);
    }

    /**
     * Suspends shake handling.
     */
    public void suspendShakes() {
        ignoreShake = true;
    }

    /**
     * Resumes shake handling after the given number of milliseconds.
     */
    public void suspendShakesFor(long millis) {
        // Posted on the main-looper handler. stop removes pending posts, so a suspension still
        // pending at stop stays in effect.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ignoreShake = false;
                    }
                },
                millis
        );
    }

    /**
     * 开始监听
     *
     * @param listenForShakes 是否监听，为false时注册后立即暂停监听
     */
    public void start(boolean listenForShakes) {
        if (registered) return;

        registered = true;
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // With listenForShakes false, the listener is registered and at once unregistered, leaving
        // paused true so that a later resumeListening starts it.
        if (!listenForShakes) {
            pauseListening();
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (registered) {
            if (!paused) {
                sensorManager.unregisterListener(this);
            }
        }
        // Flags are reset even if start was never called, so start can run again afterwards.
        registered = false;
        paused = false;

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 摇晃事件监听
     */
    public interface OnShakeListener {

        /**
         * 手机摇晃时执行
         */
        void onShake();
    }
}
