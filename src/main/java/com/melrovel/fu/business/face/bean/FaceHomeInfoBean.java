package com.melrovel.fu.business.face.bean;

import com.melrovel.domain.ShareSourceBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 首页信息数据
 */
public class FaceHomeInfoBean {
    /**
     * 首页大图
     */
    @SerializedName("primaryUrl")
    public String primaryUrl;
    /**
     * 拍照入口链接
     */
    @SerializedName("takePhotoUrl")
    public String takePhotoUrl;
    /**
     * 相册入口链接
     */
    @SerializedName("photoAlbumUrl")
    public String photoAlbumUrl;
    /**
     * 提示语1
     */
    @SerializedName("privilegeUsed")
    public String privilegeUsed;
    /**
     * 特权提示语
     */
    @SerializedName("privilegeTips")
    public String privilegeTips;
    /**
     * 活动类型
     */
    @SerializedName("activityType")
    public String activityType;
    /**
     * 问号跳转链接
     */
    @SerializedName("likeQaRouterUrl")
    public String likeQaRouterUrl;
    /**
     * 特权标题
     */
    @SerializedName("privilegeTitle")
    public String privilegeTitle;
    /**
     * 特权副标题
     */
    @SerializedName("privilegeSubtitle")
    public String privilegeSubtitle;
    /**
     * 新用户特权信息
     */
    @SerializedName("privilegeInfo")
    public PrivilegeInfo privilegeInfo;
    /**
     * 特权链接
     */
    @SerializedName("privilegeRouterUrl")
    public String privilegeRouterUrl;
    /**
     * 美白等级
     */
    @SerializedName("whitening")
    public String whitening;
    /**
     * 磨皮等级
     */
    @SerializedName("smoothing")
    public String smoothing;
    /**
     * 是否开启拼团
     */
    @SerializedName("isGroupActivityOpen")
    public String isGroupActivityOpen;
    /**
     * 分享信息
     */
    @SerializedName("shareInfoList")
    public ArrayList<ShareSourceBean> shareInfoList;
    /**
     * 特惠列表
     */
    @SerializedName("privilegeList")
    public ArrayList<PrivilegeExchangeInfoBean> privilegeList;

    /**
     * 新用户特权
     */
    public static class PrivilegeInfo {
        /**
         * 一级标题
         */
        @SerializedName("newUserTitle")
        public String newUserTitle;
        /**
         * 二级标题
         */
        @SerializedName("newUserSubTitle")
        public String newUserSubTitle;
        /**
         * 特权金额
         */
        @SerializedName("privilegePriceStr")
        public String privilegePriceStr;
        /**
         * 特权金额id
         */
        @SerializedName("privilegeAmountId")
        public String privilegeAmountId;
    }
}
