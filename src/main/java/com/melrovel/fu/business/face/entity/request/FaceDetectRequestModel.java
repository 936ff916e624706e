/*
 * Carries the parameters of a face-detection request: the image as a URL, a file or base64 text,
 * int flags for landmarks and whole-image calculation, a string of requested attributes and an
 * optional face rectangle string, plus the inherited credentials. Values are stored exactly as
 * given, with no validation, so the caller chooses which image source to fill.
 */
package com.melrovel.fu.business.face.entity.request;

import java.io.File;
import java.io.Serializable;

/**
 * 人脸检测请求参数model
 */

public class FaceDetectRequestModel extends FaceBaseRequestModel implements Serializable{

    private String image_url;
    private File image_file;
    private String image_base64;
    /**
     * return_landmark and calculate_all default to 0 when they are not set.
     */
    private int return_landmark;
    /**
     * return_attributes and face_rectangle are plain strings, passed on in whatever format the
     * caller builds them.
     */
    private String return_attributes;
    private int calculate_all;
    private String face_rectangle;

    public int getCalculate_all() {
        return calculate_all;
    }

    public String getFace_rectangle() {
        return face_rectangle;
    }

    public String getImage_base64() {
        return image_base64;
    }

    public File getImage_file() {
        return image_file;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getReturn_attributes() {
        return return_attributes;
    }

    public int getReturn_landmark() {
        return return_landmark;
    }

    public void setCalculate_all(int calculate_all) {
        this.calculate_all = calculate_all;
    }

    public void setFace_rectangle(String face_rectangle) {
        this.face_rectangle = face_rectangle;
    }

    public void setImage_base64(String image_base64) {
        this.image_base64 = image_base64;
    }

    public void setImage_file(File image_file) {
        this.image_file = image_file;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setReturn_attributes(String return_attributes) {
        this.return_attributes = return_attributes;
    }

    public void setReturn_landmark(int return_landmark) {
        this.return_landmark = return_landmark;
    }

    @Override
    public String toString() {
        // Prints under the label FaceDetectModel, followed by every field and the inherited
        // credentials.
        return "FaceDetectModel{" +
                "image_url='" + image_url + '\'' +
                ", image_file=" + image_file +
                ", image_base64='" + image_base64 + '\'' +
                ", return_landmark=" + return_landmark +
                ", return_attributes='" + return_attributes + '\'' +
                ", calculate_all=" + calculate_all +
                ", face_rectangle='" + face_rectangle + '\'' +
                ", api_key='" + api_key + '\'' +
                ", api_secret='" + api_secret + '\'' +
                '}';
    }
}
