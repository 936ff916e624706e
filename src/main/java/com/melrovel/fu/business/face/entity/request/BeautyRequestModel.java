/*
 * Holds the parameters for a beauty request. The image can be given as base64 text, as a file or
 * as a URL, and whitening and smoothing levels go with it. The credentials come from the base
 * model.
 */
package com.melrovel.fu.business.face.entity.request;

import java.io.File;
import java.io.Serializable;

/**
 * 美容请求参数model
 */

public class BeautyRequestModel extends FaceBaseRequestModel implements Serializable{

    private String image_base64;
    private File image_file;
    private String image_url;
    /**
     * whitening and smoothing are plain ints, so an unset level stays 0, and no range is checked
     * here.
     */
    private int whitening;
    private int smoothing;

    public String getImage_base64() {
        return image_base64;
    }

    public File getImage_file() {
        return image_file;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getSmoothing() {
        return smoothing;
    }

    public int getWhitening() {
        return whitening;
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

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public void setWhitening(int whitening) {
        this.whitening = whitening;
    }

    @Override
    public String toString() {
        // The text lists every field, including api_key and api_secret inherited from
        // FaceBaseRequestModel.
        return "BeautyRequestModel{" +
                "image_url='" + image_url + '\'' +
                ", image_file=" + image_file +
                ", image_base64='" + image_base64 + '\'' +
                ", whitening=" + whitening +
                ", smoothing=" + smoothing +
                ", api_key='" + api_key + '\'' +
                ", api_secret='" + api_secret + '\'' +
                '}';
    }
}
