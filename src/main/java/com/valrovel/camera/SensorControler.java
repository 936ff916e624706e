package com.valrovel.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and asks for a camera focus once the device has moved and then
 * settled again.
 */
public class SensorControler implements SensorEventListener {

    /**
     * Change of any axis (m/s²) between two readings that counts as movement.
     */
    private static final float MOVE_THRESHOLD = 1.4f;
    /**
     * Focus requests are at least this far apart (ms).
     */
    private static final long FOCUS_INTERVAL = 1000;

    public interface CameraFocusListener {
        void onNeedFocus();
    }

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;
    private float[] mLast;
    private boolean mMoving = false;
    private long mLastFocusTime = 0;

    public SensorControler(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    public void onStart() {
        mLast = null;
        mMoving = false;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float[] now = {event.values[0], event.values[1], event.values[2]};
        if (mLast == null) {
            mLast = now;
            return;
        }
        float delta = Math.max(Math.abs(now[0] - mLast[0]),
                Math.max(Math.abs(now[1] - mLast[1]), Math.abs(now[2] - mLast[2])));
        mLast = now;
        if (delta > MOVE_THRESHOLD) {
            mMoving = true;
            return;
        }
        long time = System.currentTimeMillis();
        if (mMoving && time - mLastFocusTime > FOCUS_INTERVAL) {
            mMoving = false;
            mLastFocusTime = time;
            if (mCameraFocusListener != null) {
                mCameraFocusListener.onNeedFocus();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
