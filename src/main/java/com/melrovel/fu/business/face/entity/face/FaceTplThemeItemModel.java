/*
 * Describes one theme in the template tree: a name, an id, an icon link and the FaceTplItemModel
 * templates under it, each filled by Gson from the JSON key of the same name. It sits between
 * FaceTplInfoItemModel, which lists themes, and the individual templates.
 */
package com.melrovel.fu.business.face.entity.face;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @desc:  合拍一个主题摸版item的实体
 */
public class FaceTplThemeItemModel implements Serializable {

    /**
     * Item名称
     */
    @SerializedName("faceTemplateThemeName")
    private String faceTemplateThemeName;

    /**
     * Item广告位id
     */
    @SerializedName("faceTemplateThemeId")
    private String faceTemplateThemeId;

    /**
     * Item广告位icon
     */
    @SerializedName("faceTemplateThemeImage")
    private String faceTemplateThemeImage;

    /**
     * 合拍写真主题下的摸版实体list
     */
    @SerializedName("faceTemplateList")
    private List<FaceTplItemModel> faceTemplateList;

    /**
     * Returns the stored list directly. Changes a caller makes to it, such as setting merged on a
     * template, are seen by every other holder of this theme.
     */
    public List<FaceTplItemModel> getFaceTemplateList() {
        return faceTemplateList;
    }

    public String getFaceTemplateThemeId() {
        return faceTemplateThemeId;
    }

    public String getFaceTemplateThemeImage() {
        return faceTemplateThemeImage;
    }

    public String getFaceTemplateThemeName() {
        return faceTemplateThemeName;
    }

    public void setFaceTemplateList(List<FaceTplItemModel> faceTemplateList) {
        this.faceTemplateList = faceTemplateList;
    }

    public void setFaceTemplateThemeId(String faceTemplateThemeId) {
        this.faceTemplateThemeId = faceTemplateThemeId;
    }

    public void setFaceTemplateThemeImage(String faceTemplateThemeImage) {
        this.faceTemplateThemeImage = faceTemplateThemeImage;
    }

    public void setFaceTemplateThemeName(String faceTemplateThemeName) {
        this.faceTemplateThemeName = faceTemplateThemeName;
    }

    /**
     * Includes every template's toString, so one log line grows with the length of the list.
     */
    @Override
    public String toString() {
        return "FaceTplThemeItemModel{" +
                "faceTemplateThemeName='" + faceTemplateThemeName + '\'' +
                ", faceTemplateThemeId='" + faceTemplateThemeId + '\'' +
                ", faceTemplateThemeImage='" + faceTemplateThemeImage + '\'' +
                ", faceTemplateList=" + faceTemplateList +
                '}';
    }
}
