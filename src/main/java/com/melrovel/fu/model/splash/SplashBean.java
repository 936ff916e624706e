/*
 * Describes one splash-screen poster as Gson reads it: an id, a poster image, a target route, and
 * the data for an optional share entry.
 */
package com.melrovel.fu.model.splash;

import com.melrovel.domain.ShareSourceBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SplashBean {


    /**
     * Gson leaves this at 0 when the key is absent.
     */
    @SerializedName("posterId")
    public int posterId;

    /**
     * 海报图片
     */
    @SerializedName("image")
    public String image;

    /**
     * 海报跳转的url
     */
    @SerializedName("routerUrl")
    public String routerUrl;

    /**
     * 是否显示分享的入口 有就显示
     */
    @SerializedName("showShare")
    public String showShare;
    /**
     * 开屏分享使用的
     */
    @SerializedName("shareInfoList")
    public List<ShareSourceBean> shareInfoList;


}
