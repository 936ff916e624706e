/*
 * Carries the user profile, filled either by Gson through the SerializedName keys or by the
 * JSONObject constructor, and written back out with toJson. The no-argument constructor keeps the
 * field initializers, so a Gson result that lacks a key keeps the empty string, or "0" for userID.
 */
package com.melrovel.domain.user;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息实体类
 */
@NBSInstrumented
public class UserInfo {
    @SerializedName("avaterUrl")
    public String avaterUrl = "";//头像链接
    @SerializedName("gender")
    public int gender;//性别
    @SerializedName("memberLevel")
    public String memberLevel = "";//会员等级
    @SerializedName("idcard")
    public String idcard = "";//身份证
    @SerializedName("mobile")
    public String mobile = "";//用户电话号码
    @SerializedName("nickname")
    public String nickname = "";//昵称
    @SerializedName("userID")
    public String userID = "0";//	用户ID
    @SerializedName("userRole")
    public int userRole;//	用户角色

    @SerializedName("memberRouterUrl")
    public String memberRouterUrl;//会员路由

    @SerializedName("isRegistered")
    public String isRegistered;//是否已注册

    @SerializedName("firstReceiverName")
    public String firstReceiverName;//首要收货人

    @SerializedName("isShowModifyIcon")
    public String isShowModifyIcon;//是否显示修改头像图标

    @SerializedName("showFriendHomeEntry")
    public String showFriendHomeEntry;//是否显示"我的好友家"入口
    @SerializedName("friendHomeRouterUrl")
    public String friendHomeRouterUrl;//"我的好友家"跳转链接
    @SerializedName("friendHomeEntryTitle")
    public String friendHomeEntryTitle;//"我的好友家"入口标题
    @SerializedName("showIcon")
    public String showIcon;//是否显示icon

    public UserInfo() {
    }

    /**
     * Maps a gender of -1 to 3 and returns any other value unchanged, so 0 stays 0 and -1 becomes
     * 3.
     */
    public int getSobotGender(){
        return gender == -1 ? 3 : gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserInfo(JSONObject jsonData) throws JSONException {
        
        // The eight keys read with getString or getInt are required, and a missing one throws
        // JSONException out of the constructor. getInt also accepts a numeric string such as "2".
        avaterUrl = jsonData.getString("avaterUrl");
        gender = jsonData.getInt("gender");
        memberLevel = jsonData.getString("memberLevel");
        idcard = jsonData.getString("idcard");
        mobile = jsonData.getString("mobile");
        nickname = jsonData.getString("nickname");
        userID = jsonData.getString("userID");
        userRole = jsonData.getInt("userRole");

        // The remaining keys are optional. optString gives an empty string for an absent key, so
        // after this constructor these fields are never null.
        memberRouterUrl = jsonData.optString("memberRouterUrl");
        isRegistered = jsonData.optString("isRegistered");
        firstReceiverName = jsonData.optString("firstReceiverName");
        isShowModifyIcon = jsonData.optString("isShowModifyIcon");
        showFriendHomeEntry = jsonData.optString("showFriendHomeEntry");
        friendHomeRouterUrl = jsonData.optString("friendHomeRouterUrl");
        friendHomeEntryTitle = jsonData.optString("friendHomeEntryTitle");
        showIcon = jsonData.optString("showIcon");
    }

    public String toJson() {
        // Gson skips null fields by default, so optional fields left null by Gson parsing are
        // absent from the output.
        return NBSGsonInstrumentation.toJson(new Gson(), this);
    }
}
