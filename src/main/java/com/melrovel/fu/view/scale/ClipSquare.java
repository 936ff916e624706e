/*
 * Holds a fixed square crop area of the given side, centred in a container rectangle and computed
 * once at construction. Example: a side of 600 in a 1080x1920 container gives the rect (240,
 * 660)-(840, 1260) and a half side of 300.
 */
package com.melrovel.fu.view.scale;

import android.graphics.RectF;

public class ClipSquare {
    private final float sideLength;
    private final float halfSide;
    private RectF rect;
    private RectF container;
    public ClipSquare(float sideLength,RectF container) {
        this.sideLength = sideLength;
        halfSide = sideLength / 2.0f;
        this.container = container;
        computeRect();
    }
    private void computeRect() {
        float centerX = container.centerX();
        float centerY = container.centerY();
        rect = new RectF(
                centerX - sideLength / 2.0f,
                centerY - sideLength / 2.0f,
                centerX + sideLength / 2.0f,
                centerY + sideLength / 2.0f
                );
    }


    public RectF getRect() {
        return rect;
    }
    public float getHalfSide() {
        return halfSide;
    }
}
