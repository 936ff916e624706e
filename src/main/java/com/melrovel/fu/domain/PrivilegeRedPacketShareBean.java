/*
 * Extends ShareSourceListBean with one field, cancelToast, read from the JSON key of the same
 * name.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.ShareSourceListBean;
import com.google.gson.annotations.SerializedName;

public class PrivilegeRedPacketShareBean extends ShareSourceListBean{
    @SerializedName("cancelToast")
    public String cancelToast;
}
