/*
 * Holds the face-score screen data read from JSON through Gson, including the privilege the user
 * can exchange now. After the screen asks whether a privilege can be used, or after an exchange
 * succeeds, the two update methods rewrite that nested privilege in place. obtainDataTime is
 * transient and starts at 0. It records a SystemClock.elapsedRealtime reading taken through
 * updateObtainDataTime, and updateDataByExchangePrivilegeSuccess calls that itself when a
 * remaining time is present.
 */
package com.melrovel.fu.business.face.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 颜值分信息数据
 */
public class FaceValueScoreInfoBean {
    /**
     * 当前颜值分
     */
    @SerializedName("currentScore")
    public String currentScore;
    /**
     * 当前可用特权
     */
    @SerializedName("currentAmount")
    public String currentAmount;
    /**
     * 底部提示
     */
    @SerializedName("bottomHint")
    public String bottomHint;
    /**
     * 首次登录奖励分
     */
    @SerializedName("firstLoginScore")
    public String firstLoginScore;
    /**
     * 增加的颜值分
     */
    @SerializedName("addScore")
    public String addScore;

    /**
     * 颜值分增加界面显示
     */
    @SerializedName("scoreAddTitle")
    public String scoreAddTitle;
    /**
     * 颜值分加分列表
     */
    @SerializedName("faceScoreAddList")
    public ArrayList<FaceScoreAddInfo> faceScoreAddList;
    /**
     * 问号跳转链接
     */
    @SerializedName("likeQaRouterUrl")
    public String likeQaRouterUrl;
    /**
     * 可兑换特惠信息
     */
    @SerializedName("privilegeExchangeObject")
    public PrivilegeExchangeObject privilegeExchangeObject;
    /**
     * 提示语1
     */
    @SerializedName("privilegeUsed")
    public String privilegeUsed;

    /**
     * 结构数据的获取时刻
     */
    public transient long obtainDataTime = 0L;

    /**
     * The check is only that a privilege object exists and its remindTime is non-empty; no
     * duration is parsed or compared here.
     */
    public boolean isTimeRemainedWithinOneDay() {
        return privilegeExchangeObject != null
                && !TextUtils.isEmpty(privilegeExchangeObject.remindTime);
    }

    /**
     * Does nothing when there is no privilege object. Otherwise it blanks privilegeId and
     * remindTime to "", which makes isTimeRemainedWithinOneDay false, and copies the display
     * fields from obj.
     */
    public void updateDataByCheckPrivilegeCantUsed(@NonNull PrivilegeBottomClickBean obj){
        if (privilegeExchangeObject != null) {
            privilegeExchangeObject.privilegeId = "";
            privilegeExchangeObject.title = obj.title;
            privilegeExchangeObject.subtitle = obj.subTitle;
            privilegeExchangeObject.remindTime = "";
            privilegeExchangeObject.scene = obj.scene;
            privilegeExchangeObject.priceStr = obj.priceStr;
            privilegeExchangeObject.needFaceScore = obj.needFaceScore;
        }
    }

    /**
     * 用兑换特惠成功返回的数据更新可兑换特惠信息
     * @param obj 兑换特惠返回的数据
     */
    public void updateDataByExchangePrivilegeSuccess(@NonNull ExchangePrivilegeResultBean obj) {
        // When the privilege object is null nothing is copied, and the check below is then false,
        // so the time is left unchanged.
        if (privilegeExchangeObject != null) {
            privilegeExchangeObject.title = obj.title;
            privilegeExchangeObject.subtitle = obj.subtitle;
            privilegeExchangeObject.privilegeId = obj.privilegeId;
            privilegeExchangeObject.priceStr = obj.priceStr;
            privilegeExchangeObject.remindTime = obj.remindTime;
        }

        // 有特惠剩余时间时，更新数据获取时刻
        if (isTimeRemainedWithinOneDay()) {
            updateObtainDataTime();
        }
    }

    /**
     * elapsedRealtime counts from boot and ignores wall-clock changes, so differences against this
     * value stay valid if the user changes the clock.
     */
    public void updateObtainDataTime() {
        obtainDataTime = SystemClock.elapsedRealtime();
    }

    /**
     * 分数获取方式信息
     */
    public static class FaceScoreAddInfo {
        /**
         * 主标题
         */
        @SerializedName("title")
        public String title;
        /**
         * 副标题
         */
        @SerializedName("subtitle")
        public String subtitle;
        /**
         * 图片
         */
        @SerializedName("image")
        public String image;
    }

    /**
     * 用户当前可兑换特惠信息
     */
    public static class PrivilegeExchangeObject {
        public String title;
        public String subtitle;
        public String privilegeId;
        @SerializedName("scene")
        public String scene;
        @SerializedName("priceStr")
        public String priceStr;
        @SerializedName("needFaceScore")
        public String needFaceScore;
        public String remindTime;
    }
}
