/*
 * Describes one template: five server fields that Gson fills from JSON keys of the same names,
 * plus two local flags, merged and needSetAllStyleMerge. The server values are all kept as
 * strings, including mergeRate, templateRectangle and isChoiceness, so any numeric or yes/no use
 * needs parsing or text comparison by the caller. Getters and setters are plain and do no checks.
 */
package com.melrovel.fu.business.face.entity.face;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @desc:  一个摸版的实体
 */
public class FaceTplItemModel implements Serializable {

    @SerializedName("faceTemplateId")
    private String faceTemplateId;

    @SerializedName("faceTemplateImage")
    private String faceTemplateImage;

    @SerializedName("mergeRate")
    private String mergeRate;

    /**
     * This is text as sent by the server. Nothing here parses it, so its format is whatever the
     * JSON holds.
     */
    @SerializedName("templateRectangle")
    private String templateRectangle;

    /**
     * 是否是精选摸版
     */
    @SerializedName("isChoiceness")
    private String isChoiceness;


    /**
     * 是否合成过了
     */
    private boolean merged;

    /**
     * 是否被置为了所有模版都同样合成状态
     */
    private boolean needSetAllStyleMerge;

    public String getFaceTemplateId() {
        return faceTemplateId;
    }

    public String getFaceTemplateImage() {
        return faceTemplateImage;
    }

    public String getMergeRate() {
        return mergeRate;
    }

    public String getTemplateRectangle() {
        return templateRectangle;
    }

    public boolean isMerged() {
        return merged;
    }

    public boolean isNeedSetAllStyleMerge() {
        return needSetAllStyleMerge;
    }

    public String getIsChoiceness() {
        return isChoiceness;
    }

    public void setFaceTemplateId(String faceTemplateId) {
        this.faceTemplateId = faceTemplateId;
    }

    public void setFaceTemplateImage(String faceTemplateImage) {
        this.faceTemplateImage = faceTemplateImage;
    }

    public void setMergeRate(String mergeRate) {
        this.mergeRate = mergeRate;
    }

    public void setIsChoiceness(String isChoiceness) {
        this.isChoiceness = isChoiceness;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public void setNeedSetAllStyleMerge(boolean needSetAllStyleMerge) {
        this.needSetAllStyleMerge = needSetAllStyleMerge;
    }

    public void setTemplateRectangle(String templateRectangle) {
        this.templateRectangle = templateRectangle;
    }

    /**
     * Prints the raw strings as received, plus both local flags.
     */
    @Override
    public String toString() {
        return "FaceTplItemModel{" +
                "faceTemplateId='" + faceTemplateId + '\'' +
                ", faceTemplateImage='" + faceTemplateImage + '\'' +
                ", mergeRate='" + mergeRate + '\'' +
                ", templateRectangle='" + templateRectangle + '\'' +
                ", isChoiceness='" + isChoiceness + '\'' +
                ", merged=" + merged +
                ", needSetAllStyleMerge=" + needSetAllStyleMerge +
                '}';
    }
}
