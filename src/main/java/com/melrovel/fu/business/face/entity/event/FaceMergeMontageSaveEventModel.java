/*
 * Reports that a merged image was saved locally: a success flag, the saved path, share entries,
 * the merged image info and whether to show a toast.
 */
package com.melrovel.fu.business.face.entity.event;

import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * @desc:  合成写真原图本地保存完毕的事件体
 */
public class FaceMergeMontageSaveEventModel implements Serializable {

    public List<FaceMergeShareBean> list;

    public FaceMergedImgInfoModel faceMergedImgInfoModel;

    public boolean success;

    public String montageLocalImgPath;

    public boolean showToast;
}
