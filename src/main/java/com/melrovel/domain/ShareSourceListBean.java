/*
 * Share dialog data that combines the top icon and title with a list of composed share image
 * entries.
 */
package com.melrovel.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareSourceListBean extends ShareSourceTopBean {
    public String isSelf;// 0的时候是帮忙，显示合成按钮，1的时候是自己的，显示分享按钮

    @SerializedName("shareInfoList")
    public List<ShareSourceSyntheticImgBean> shareInfoList;

}
