/*
 * Extends LiveStateBaseBean with one extra string, isTop, read from the JSON key of the same name.
 */
package com.melrovel.fu.business.friends.bean.profile;

import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.google.gson.annotations.SerializedName;

public class ProfileLiveBean extends LiveStateBaseBean {

    @SerializedName("isTop")
    public String isTop;//是否置顶，就是是不是当前正在播出的直播 当前1；其他0
}
