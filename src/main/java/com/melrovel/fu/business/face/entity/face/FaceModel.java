/*
 * Holds one detected face: a token, its rectangle and its attributes, each behind plain getters
 * and setters that do no checks.
 */
package com.melrovel.fu.business.face.entity.face;

import java.io.Serializable;

/**
 * @desc:  旷世面部
 */
public class FaceModel implements Serializable {
    private String face_token;

    private FaceRectangleModel face_rectangle;

    private FaceAttrModel attributes;

    public FaceAttrModel getAttributes() {
        return attributes;
    }

    public FaceRectangleModel getFace_rectangle() {
        return face_rectangle;
    }

    public String getFace_token() {
        return face_token;
    }

    public void setAttributes(FaceAttrModel attributes) {
        this.attributes = attributes;
    }

    public void setFace_rectangle(FaceRectangleModel face_rectangle) {
        this.face_rectangle = face_rectangle;
    }

    public void setFace_token(String face_token) {
        this.face_token = face_token;
    }

    @Override
    public String toString() {
        return "FaceModel{" +
                "face_token='" + face_token + '\'' +
                ", face_rectangle=" + face_rectangle +
                ", attributes=" + attributes +
                '}';
    }

}
