/*
 * Stores the four edges of a rectangle. Each public property is kept in a differently named field:
 * left in bottom, top in left, bottom in top, and right in right.
 */
package com.melrovel.coffee.utils;

public class CoffeeContentViewEdge {

    /**
     * 坐标
     **/
    private float bottom;//左
    private float left;//上
    private float right;//右
    private float top;//下

    /**
     * Reads the field named top, which setBottom writes.
     */
    public float getBottom() {
        return top;
    }

    public float getLeft() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return left;
    }

    @Override
    public String toString() {
        // Prints [left, top, right, bottom] followed by (width, height). For example, left 10, top
        // 20, right 110, bottom 70 gives "[10.0,20.0,110.0,70.0] (100.0,50.0)".
        return "[" + bottom + "," + left + "," + right + "," + top + "] (" + (right - bottom)+ "," + (top - left)+ ")";
    }

    public void setBottom(float bottom) {
        this.top = bottom;
    }

    public void setLeft(float left) {
        this.bottom = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setTop(float top) {
        this.left = top;
    }
}
