package com.melrovel.fu.business.face.entity.face;

import java.io.Serializable;

/**
 * @desc:  旷世面部 人脸框（像素）
 */
public class FaceRectangleModel implements Serializable {
    /**
     * Gson matches the JSON keys top, left, width and height by field name.
     */
    private int top;

    private int left;

    private int width;

    private int height;

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "FaceRectangleModel{" +
                "top=" + top +
                ", left=" + left +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
