/*
 * Holds the list of share entries for a merged image. Gson fills it from the JSON key
 * shareInfoList, so the Java field can be renamed without breaking parsing.
 */
package com.melrovel.fu.business.face.entity.face;

import com.melrovel.domain.FaceMergeShareBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @desc:  合拍写真合成图片分享列表Modle
 */
public class FaceMergeShareListModel implements Serializable {

    @SerializedName("shareInfoList")
    public List<FaceMergeShareBean> mFaceMergeShareBeans;

    @Override
    public String toString() {
        return "FaceMergeShareListModel{" +
                "mFaceMergeShareBeans=" + mFaceMergeShareBeans +
                '}';
    }
}
