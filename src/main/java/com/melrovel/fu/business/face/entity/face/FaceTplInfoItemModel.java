/*
 * Top of a three-level template tree parsed by Gson: a named group holds FaceTplThemeItemModel
 * themes, and each theme holds FaceTplItemModel templates. The JSON key templateName maps to
 * tplInfoName, and faceTemplateThemeList maps to the list of the same name.
 */
package com.melrovel.fu.business.face.entity.face;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @desc:  合拍写真摸版实体
 */
public class FaceTplInfoItemModel implements Serializable {
    /**
     * 合拍模版Item的titleName
     */
    @SerializedName("templateName")
    private String tplInfoName;

    /**
     * 合拍写真摸版主题Item的 List
     */
    @SerializedName("faceTemplateThemeList")
    private List<FaceTplThemeItemModel> faceTemplateThemeList;

    /**
     * Returns the stored list itself, not a copy. It is null when the JSON lacks the key.
     */
    public List<FaceTplThemeItemModel> getFaceTemplateThemeList() {
        return faceTemplateThemeList;
    }

    public String getTplInfoName() {
        return tplInfoName;
    }

    public void setFaceTemplateThemeList(List<FaceTplThemeItemModel> faceTemplateThemeList) {
        this.faceTemplateThemeList = faceTemplateThemeList;
    }

    public void setTplInfoName(String tplInfoName) {
        this.tplInfoName = tplInfoName;
    }

    @Override
    public String toString() {
        return "FaceTplInfoItemModel{" +
                "tplInfoName='" + tplInfoName + '\'' +
                ", faceTemplateThemeList=" + faceTemplateThemeList +
                '}';
    }
}
