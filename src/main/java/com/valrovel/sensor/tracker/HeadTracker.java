package com.valrovel.sensor.tracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valrovel.sensor.tracker.internal.Matrix3x3d;

/**
 * Tracks the device orientation from the rotation-vector sensor. SensorProvider reads the current
 * rotation through mTracker.getRotationMatrix(); before the first sensor event it is the identity.
 */
public class HeadTracker implements SensorEventListener {

    public final Tracker mTracker = new Tracker();

    private final SensorManager mSensorManager;
    private boolean mTracking = false;

    public HeadTracker(SensorManager sensorManager) {
        mSensorManager = sensorManager;
    }

    public static HeadTracker createFromContext(Context context) {
        return new HeadTracker((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Uses the game rotation vector (no magnetometer), else the rotation vector. A device with
     * neither keeps the identity rotation.
     */
    public synchronized void startTracking() {
        if (mTracking || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        if (sensor == null) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        mTracking = true;
    }

    public synchronized void stopTracking() {
        if (!mTracking) {
            return;
        }
        mSensorManager.unregisterListener(this);
        mTracking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.values != null && event.values.length >= 3) {
            mTracker.processRotationVector(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Holds the latest rotation; readers get a copy.
     */
    public static class Tracker {
        private final Matrix3x3d mRotation = new Matrix3x3d();

        public synchronized Matrix3x3d getRotationMatrix() {
            Matrix3x3d copy = new Matrix3x3d();
            copy.set(mRotation);
            return copy;
        }

        synchronized void processRotationVector(float[] rotationVector) {
            float[] r = new float[9];
            SensorManager.getRotationMatrixFromVector(r, rotationVector);
            for (int i = 0; i < 9; i++) {
                mRotation.m[i] = r[i];
            }
        }
    }
}
