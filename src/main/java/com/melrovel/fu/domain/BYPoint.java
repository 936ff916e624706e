package com.melrovel.fu.domain;

import java.io.Serializable;

/**
 * A point in view pixels. toString gives "x|y", the form BYPhoto stores and reads back.
 */
public class BYPoint implements Serializable {

    private int pX;
    private int pY;

    public BYPoint() {
    }

    public BYPoint(int pX, int pY) {
        this.pX = pX;
        this.pY = pY;
    }

    public int getpX() {
        return pX;
    }

    public int getpY() {
        return pY;
    }

    public void reset() {
        pX = 0;
        pY = 0;
    }

    @Override
    public String toString() {
        return pX + "|" + pY;
    }
}
