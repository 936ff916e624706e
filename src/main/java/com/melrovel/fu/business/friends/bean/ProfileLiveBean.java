/*
 * Adds a top-priority flag to the live-state fields inherited from LiveStateBaseBean; the class is
 * marked deprecated.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 个人主页，微信小店直播信息
 * +-----------------------------------------------------------------------
 * | 个人主页，微信小店直播信息
 * +-----------------------------------------------------------------------
 */
@Deprecated
public class ProfileLiveBean extends LiveStateBaseBean {

    /**
     * Pins the JSON key to "isTop", so renaming the field does not break parsing.
     */
    @SerializedName("isTop")
    public String isTop; // 诱导直播是否具有最高优先级提示 0：不是，1：是
}
