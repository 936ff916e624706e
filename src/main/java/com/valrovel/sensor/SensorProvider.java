/*
 * Keeps one process-wide head tracker and turns its rotation matrix into a quaternion on demand.
 * getInstance returns the singleton. initSensorProvider builds the tracker from a Context, and
 * startSensor and stopSensor switch tracking along with the isStart flag. getSensorData reads the
 * matrix only while a tracker exists and tracking is started. The public instance methods are
 * synchronized on the singleton, so a read never overlaps a tracker swap, start or stop.
 */
package com.valrovel.sensor;

import android.content.Context;

import com.valrovel.sensor.tracker.HeadTracker;
import com.valrovel.sensor.tracker.internal.Matrix3x3d;

public class SensorProvider {
    private static final String TAG = "jwl";
    /**
     * These fields are static, so they belong to the class rather than the instance; with the
     * singleton there is one copy either way.
     */
    private static HeadTracker mHeadTracker = null;
    private static boolean isStart = false;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile SensorProvider instance = null;

    public static SensorProvider getInstance() {
        if (instance == null) {
            synchronized (SensorProvider.class) {
                if (instance == null) {
                    instance = new SensorProvider();
                }
            }
        }
        return instance;
    }

    // Converts the tracker's rotation matrix to a quaternion, returned as x, y, z, w
    public synchronized float[] getSensorData() {
        float[] rotation = new float[4];

        try {
            // With no tracker, or with tracking stopped, the freshly allocated array is returned
            // with all four slots zero.
            if (mHeadTracker != null && isStart) {
                Matrix3x3d m = mHeadTracker.mTracker.getRotationMatrix();

                SensorMatrix mat = new SensorMatrix();
                // Copies the nine entries in index order, three per row vector, so mat.m[r] holds
                // entries 3r to 3r+2.
                mat.m[0].X = m.m[0];
                mat.m[0].Y = m.m[1];
                mat.m[0].Z = m.m[2];

                mat.m[1].X = m.m[3];
                mat.m[1].Y = m.m[4];
                mat.m[1].Z = m.m[5];

                mat.m[2].X = m.m[6];
                mat.m[2].Y = m.m[7];
                mat.m[2].Z = m.m[8];

                SensorQuat q = new SensorQuat();

                double m00, m11, m22;
                m00 = mat.m[0].X;
                m11 = mat.m[1].Y;
                m22 = mat.m[2].Z;

                // Each entry equals four times the square of one quaternion component, in the
                // order w, x, y, z; for the identity matrix they are 4, 0, 0, 0.
                double[] fourWSquaredMinus1 = new double[4];
                fourWSquaredMinus1[0] = m00 + m11 + m22 + 1;
                fourWSquaredMinus1[1] = m00 - m11 - m22 + 1;
                fourWSquaredMinus1[2] = m11 - m00 - m22 + 1;
                fourWSquaredMinus1[3] = m22 - m00 - m11 + 1;

                // Choosing the largest keeps the later square root and division away from a
                // near-zero value; on a tie the lower index is kept.
                int biggestIndex = 0;
                for (int i = 0; i < 4; i++) {
                    if (fourWSquaredMinus1[i] > fourWSquaredMinus1[biggestIndex]) {
                        biggestIndex = i;
                    }
                }

                // The chosen component gets its 4c² value, and the other three get off-diagonal
                // sums or differences, each equal to 4 times the chosen component times the other
                // one.
                switch (biggestIndex) {
                    case 0:
                        q.W = fourWSquaredMinus1[0];
                        q.X = mat.m[1].Z - mat.m[2].Y;
                        q.Y = mat.m[2].X - mat.m[0].Z;
                        q.Z = mat.m[0].Y - mat.m[1].X;
                        break;
                    case 1:
                        q.W = mat.m[1].Z - mat.m[2].Y;
                        q.X = fourWSquaredMinus1[1];
                        q.Y = mat.m[0].Y + mat.m[1].X;
                        q.Z = mat.m[2].X + mat.m[0].Z;
                        break;
                    case 2:
                        q.W = mat.m[2].X - mat.m[0].Z;
                        q.X = mat.m[0].Y + mat.m[1].X;
                        q.Y = fourWSquaredMinus1[2];
                        q.Z = mat.m[1].Z + mat.m[2].Y;
                        break;
                    case 3:
                        q.W = mat.m[0].Y - mat.m[1].X;
                        q.X = mat.m[2].X + mat.m[0].Z;
                        q.Y = mat.m[1].Z + mat.m[2].Y;
                        q.Z = fourWSquaredMinus1[3];
                        break;
                }
                // mult is 1/(4|c|), which turns 4c² into |c| and each cross term into the other
                // component, giving a quaternion whose chosen component is positive. For the
                // identity, mult = sqrt(0.25/4) = 0.25, so W = 4 × 0.25 = 1 and X = Y = Z = 0.
                double mult = Math.sqrt(0.25 / fourWSquaredMinus1[biggestIndex]);

                q.W *= mult;
                q.X *= mult;
                q.Y *= mult;
                q.Z *= mult;

                rotation[0] = (float) q.X;
                rotation[1] = (float) q.Y;
                rotation[2] = (float) q.Z;
                rotation[3] = (float) q.W;
            }

        } catch (Exception e) {
            String msg = e.getMessage();

            // Resets every slot so that a failure partway through never returns a partial
            // quaternion.
            rotation[0] = 0;
            rotation[1] = 0;
            rotation[2] = 0;
            rotation[3] = 0;
        }

        return rotation;
    }

    public synchronized void initSensorProvider(Context c) {
        // A running earlier tracker is stopped and the new one is started in its place.
        if (mHeadTracker != null && isStart) {
            mHeadTracker.stopTracking();
        }
        mHeadTracker = HeadTracker.createFromContext(c);
        // isStart is left as it was, so a provider that was started keeps tracking with the new
        // tracker, while one never started leaves it idle until startSensor.
        if (mHeadTracker != null && isStart) {
            mHeadTracker.startTracking();
        }
    }

    public synchronized boolean isStartSensor() {
        return isStart;
    }

    /**
     * With no tracker yet (not initialized, or a null tracker) this does nothing and isStart stays
     * false.
     */
    public synchronized void startSensor() {
        if (mHeadTracker != null) {
            mHeadTracker.startTracking();
            isStart = true;
        }
    }

    public synchronized void stopSensor() {
        if (mHeadTracker != null) {
            mHeadTracker.stopTracking();
            isStart = false;
        }
    }

    /**
     * These are non-static inner classes, so they can only be built from an instance, as
     * getSensorData does; the matrix is stored as three row vectors.
     */
    public class SensorMatrix {
        public SensorMatrix() {
            m = new SensorVector3[3];
            m[0] = new SensorVector3();
            m[1] = new SensorVector3();
            m[2] = new SensorVector3();
        }

        public SensorVector3[] m;
    }

    public class SensorVector3 {
        public SensorVector3() {
            X = 0.0;
            Y = 0.0;
            Z = 0.0;
        }

        public double X, Y, Z;
    }

    public class SensorQuat {

        public double X, Y, Z, W;
    }
}
