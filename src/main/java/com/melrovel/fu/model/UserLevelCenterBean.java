/*
 * Gson-mapped member data for the level page: avatar URL, nickname, level, level tip and rule URL,
 * each a string under the key of the same name.
 */
package com.melrovel.fu.model;

import com.google.gson.annotations.SerializedName;

public class UserLevelCenterBean {
    /**
     * 根据用户积分在 会员等级与权益 页面返回的实体
     */

    public @SerializedName("memberAvatarUrl") String memberAvatarUrl;
    public @SerializedName("memberNickName") String memberNickName;
    public @SerializedName("memberLevel") String memberLevel;
    public @SerializedName("memberLevelTip") String memberLevelTip;
    public @SerializedName("memberRuleUrl") String memberRuleUrl;
}
