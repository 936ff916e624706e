/*
 * Describes a face-merge request built from two images, a template and a merge source. Each image
 * is given by a URL, a file or base64 text, and each may carry a rectangle string. merge_rate is a
 * plain int. Credentials come from the base model, and every field is stored as given, so the
 * caller decides which source of each group to fill.
 */
package com.melrovel.fu.business.face.entity.request;

import java.io.File;
import java.io.Serializable;

/**
 * 人脸合并请求参数model
 */

public class FaceMergeRequestModel extends FaceBaseRequestModel implements Serializable{

    /**
     * Template group: three alternative sources for the same image, plus its rectangle string.
     */
    private String template_url;
    private File template_file;
    private String template_base64;
    private String template_rectangle;

    /**
     * The merge group mirrors the template group field for field, with merge_rate added.
     */
    private String merge_url;
    private File merge_file;
    private String merge_base64;
    private String merge_rectangle;
    /**
     * An unset merge_rate stays 0, and no range is checked here.
     */
    private int merge_rate;

    public String getMerge_base64() {
        return merge_base64;
    }

    public File getMerge_file() {
        return merge_file;
    }

    public int getMerge_rate() {
        return merge_rate;
    }

    public String getMerge_rectangle() {
        return merge_rectangle;
    }

    public String getMerge_url() {
        return merge_url;
    }

    public String getTemplate_base64() {
        return template_base64;
    }

    public File getTemplate_file() {
        return template_file;
    }

    public String getTemplate_rectangle() {
        return template_rectangle;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setMerge_base64(String merge_base64) {
        this.merge_base64 = merge_base64;
    }

    public void setMerge_file(File merge_file) {
        this.merge_file = merge_file;
    }

    public void setMerge_rate(int merge_rate) {
        this.merge_rate = merge_rate;
    }

    public void setMerge_rectangle(String merge_rectangle) {
        this.merge_rectangle = merge_rectangle;
    }

    public void setMerge_url(String merge_url) {
        this.merge_url = merge_url;
    }

    public void setTemplate_base64(String template_base64) {
        this.template_base64 = template_base64;
    }

    public void setTemplate_file(File template_file) {
        this.template_file = template_file;
    }

    public void setTemplate_rectangle(String template_rectangle) {
        this.template_rectangle = template_rectangle;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    @Override
    public String toString() {
        // Lists the template group, then the merge group, then the inherited credentials.
        return "FaceMergeRequestModel{" +
                "template_url='" + template_url + '\'' +
                ", template_file=" + template_file +
                ", template_base64='" + template_base64 + '\'' +
                ", template_rectangle='" + template_rectangle + '\'' +
                ", merge_url='" + merge_url + '\'' +
                ", merge_file=" + merge_file +
                ", merge_base64='" + merge_base64 + '\'' +
                ", merge_rectangle='" + merge_rectangle + '\'' +
                ", merge_rate=" + merge_rate +
                ", api_key='" + api_key + '\'' +
                ", api_secret='" + api_secret + '\'' +
                '}';
    }
}
