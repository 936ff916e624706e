/*
 * Carries downloaded bitmaps keyed by their download URL, together with the merged image info and
 * the share entry that go with them.
 */
package com.melrovel.fu.business.face.entity.event;

import android.graphics.Bitmap;

import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @desc:  合拍写真明信片合成图片下载
 */
public class FacePostCardImgDownloadEventModel implements Serializable {
    //下载url和bitmap
    public HashMap<String, Bitmap> bitmapHashMap;
    public FaceMergedImgInfoModel faceMergedImgInfoModel;
    public FaceMergeShareBean faceMergeShareBean;
}
