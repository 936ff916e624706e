/*
 * Fixed-size square centred on a source rectangle, computed once in the constructor. For example,
 * side 200 over source 0,0,1080,1920 gives 440,860,640,1060. A side larger than the source makes
 * the square extend past it.
 */
package com.melrovel.view.crop;

import android.graphics.RectF;

public class ClipSquare {

    private final float sideLength;
    private RectF sourceRect;
    private RectF squareRect;

    public ClipSquare(float sideLength, RectF sourceRect) {
        this.sideLength = sideLength;
        this.sourceRect = sourceRect;
        computeSquare();
    }

    private void computeSquare() {
        float x = sourceRect.centerX();
        float y = sourceRect.centerY();
        this.squareRect = new RectF(x-sideLength/2,y-sideLength/2,x+sideLength/2,y+sideLength/2);
    }

    public RectF getSquareRect() {
        return squareRect;
    }

}
