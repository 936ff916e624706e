/*
 * Wraps face attributes; Gson binds the JSON key gender to genderModel.
 */
package com.melrovel.fu.business.face.entity.face;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @desc:  旷世面部属性
 */
public class FaceAttrModel implements Serializable {
    @SerializedName("gender")
    public FaceGenderModel genderModel;
}
