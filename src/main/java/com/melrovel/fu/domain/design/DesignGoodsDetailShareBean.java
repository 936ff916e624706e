package com.melrovel.fu.domain.design;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品详情页分享数据
 */
public class DesignGoodsDetailShareBean {

    /**分享图列表*/
    @SerializedName("shareInfoList")
	public List<ShareSourceSyntheticImgBean> shareInfoList;
    
}
