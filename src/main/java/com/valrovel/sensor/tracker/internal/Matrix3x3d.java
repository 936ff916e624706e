package com.valrovel.sensor.tracker.internal;

/**
 * A 3x3 matrix of doubles, stored row by row in m (m[0..2] is row 0).
 */
public class Matrix3x3d {

    public double[] m = new double[9];

    /**
     * A new matrix is the identity.
     */
    public Matrix3x3d() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 9; i++) {
            m[i] = (i % 4 == 0) ? 1 : 0;
        }
    }

    public void set(Matrix3x3d other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }
}
