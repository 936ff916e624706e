/*
 * Template-information response mapped with Gson: two string flags and a list of
 * FaceTplInfoItemModel entries. It does not extend BaseResponseModel, so it has no error_message
 * or time_used.
 */
package com.melrovel.fu.business.face.entity.response;

import com.melrovel.fu.business.face.entity.face.FaceTplInfoItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 模板信息接口返回model
 */

public class FaceTplInfoResponseModel implements Serializable{

    /**
     * SerializedName gives the JSON key, and for the two flags it matches the field name.
     */
    @SerializedName(value = "faceShowTplAlert")
    private String faceShowTplAlert;
    /**
     * The switch value is a string, so callers compare text rather than a boolean.
     */
    @SerializedName(value = "faceUpdateSwitch")
    private String faceUpdateSwitch;

    /**
     * The JSON key faceTemplate fills faceTemplateInfoList, so renaming the field keeps the
     * mapping, but changing the annotation value breaks it.
     */
    @SerializedName(value = "faceTemplate")
    private List<FaceTplInfoItemModel> faceTemplateInfoList;

    public String getFaceShowTplAlert() {
        return faceShowTplAlert;
    }

    public List<FaceTplInfoItemModel> getFaceTemplateInfoList() {
        return faceTemplateInfoList;
    }

    public String getFaceUpdateSwitch() {
        return faceUpdateSwitch;
    }

    public void setFaceShowTplAlert(String faceShowTplAlert) {
        this.faceShowTplAlert = faceShowTplAlert;
    }

    public void setFaceTemplateInfoList(List<FaceTplInfoItemModel> faceTemplateInfoList) {
        this.faceTemplateInfoList = faceTemplateInfoList;
    }

    public void setFaceUpdateSwitch(String faceUpdateSwitch) {
        this.faceUpdateSwitch = faceUpdateSwitch;
    }

    @Override
    public String toString() {
        return "FaceTplInfoResponseModel{" +
                "faceShowTplAlert='" + faceShowTplAlert + '\'' +
                ", faceUpdateSwitch='" + faceUpdateSwitch + '\'' +
                ", faceTemplateInfoList=" + faceTemplateInfoList +
                '}';
    }
}
