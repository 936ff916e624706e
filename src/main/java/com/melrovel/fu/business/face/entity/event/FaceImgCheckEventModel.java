/*
 * Carries the outcome of checking a local photo: a pass flag, the photo's path, an upload link and
 * an error message. checkSuccess starts false, so an event sent without setting it reads as a
 * failed check.
 */
package com.melrovel.fu.business.face.entity.event;

import java.io.Serializable;

/**
 * @desc:  图片校验事件实体
 */
public class FaceImgCheckEventModel implements Serializable {

    /**
     * 是否校验通过
     */
    public boolean checkSuccess = false;

    /**
     * 待校验照片本地路径
     */
    public String checkImgFilePath;

    /**
     * 待上传阿里云链接
     */
    public String uploadUrl;

    /**
     * 错误提示信息
     */
    public String errMsg;

    @Override
    public String toString() {
        return "FaceImgCheckEventModel{" +
                "checkSuccess=" + checkSuccess +
                ", checkImgFilePath='" + checkImgFilePath + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
