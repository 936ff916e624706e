/*
 * Result of an image and text check, read by Gson. It holds two public lists, flagged texts and
 * flagged image names, and has no getters.
 */
package com.melrovel.fu.business.face.entity.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  图片和文字检测 返回的model
 */

public class ImgAndTextCheckRespModel implements Serializable {

    /**
     * 异常文字集合
     */
    @SerializedName(value = "illegalText")
    public ArrayList<String> illegalText;

    /**
     * 异常图片名集合
     */
    @SerializedName(value = "illegalImage")
    public ArrayList<String> illegalImageName;

    /**
     * Either list prints as null when its key was absent from the parsed JSON, since Gson leaves
     * missing fields unset.
     */
    @Override
    public String toString() {
        return "ImgAndTextCheckRespModel{" +
                "illegalText=" + illegalText +
                ", illegalImageName=" + illegalImageName +
                '}';
    }
}
