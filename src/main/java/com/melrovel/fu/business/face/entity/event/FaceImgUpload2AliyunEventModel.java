package com.melrovel.fu.business.face.entity.event;

import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;

import java.io.Serializable;

/**
 * @desc:  本地存储合成压缩图片上传阿里云事件实体
 */
public class FaceImgUpload2AliyunEventModel implements Serializable {
    /**
     * 合成的压缩的图片信息
     */
    public FaceMergedImgInfoModel faceMergedImgInfoModel;
}
