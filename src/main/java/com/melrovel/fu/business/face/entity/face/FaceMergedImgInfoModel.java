/*
 * Tracks one merged image in its local and uploaded forms: the template id, the compressed local
 * path, the uploaded link, the saved full-size local path, the share list and a share type. All
 * fields are public and unset by default, and mCurrentShareType starts at 0.
 */
package com.melrovel.fu.business.face.entity.face;

import java.io.Serializable;

/**
 * @desc: 合拍写真保存本地合成图Model
 */
public class FaceMergedImgInfoModel implements Serializable {
    /**
     * 模版Id
     */
    public String faceTemplateId;

    /**
     * 合成大图压缩后本地路径（上传阿里云用）
     */
    public String mergedImgPath;

    /**
     * 最终上传阿里云返回的合成图链接
     */
    public String mergedAliyunUploadUrl;

    /**
     * 合拍写真合成高清大图的本地存储文件(从圣经的云端下载保存的或者从合成后本地直接的文件)
     */
    public String savedMontageLocalImgPath;

    public FaceMergeShareListModel mFaceMergeShareListModel;

    public int mCurrentShareType;

    /**
     * Nests the share list's own toString, so the log line includes every share entry.
     */
    @Override
    public String toString() {
        return "FaceMergedImgInfoModel{" +
                "faceTemplateId='" + faceTemplateId + '\'' +
                ", mergedImgPath='" + mergedImgPath + '\'' +
                ", mergedAliyunUploadUrl='" + mergedAliyunUploadUrl + '\'' +
                ", savedMontageLocalImgPath='" + savedMontageLocalImgPath + '\'' +
                ", mFaceMergeShareListModel=" + mFaceMergeShareListModel +
                ", mCurrentShareType=" + mCurrentShareType +
                '}';
    }
}
