/*
 * Carries the result of face detection on a local photo: a success flag, the photo path, an upload
 * link, a score kept as a string, error text and the chosen face as a FaceModel. All fields are
 * public and unset by default. detectSuccess starts false, so a receiver sees failure unless the
 * sender sets it.
 */
package com.melrovel.fu.business.face.entity.event;

import com.melrovel.fu.business.face.entity.face.FaceModel;

import java.io.Serializable;

/**
 * @desc:  面部检测结束事件实体
 */
public class FaceImgDetectEventModel implements Serializable {

    /**
     * 旷世检测是否成功
     */
    public boolean detectSuccess = false;

    /**
     * 待校验照片本地路径
     */
    public String checkImgFilePath;

    /**
     * 待上传阿里云链接
     */
    public String uploadUrl;

    /**
     * 当前分数
     */
    public String currentScore;

    /**
     * 错误提示信息
     */
    public String errMsg;

    /**
     * 返回的检测最帅的face
     */
    public FaceModel maxFace;

    @Override
    public String toString() {
        return "FaceImgDetectEventModel{" +
                "detectSuccess=" + detectSuccess +
                ", checkImgFilePath='" + checkImgFilePath + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", currentScore='" + currentScore + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", maxFace=" + maxFace +
                '}';
    }
}
