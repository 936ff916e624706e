/*
 * Share button settings; the show flag is a string, and each annotation keeps its JSON key equal
 * to the field name.
 */
package com.melrovel.fu.model.privilege.red_packet;

import com.google.gson.annotations.SerializedName;

public class PrivilegeRedPacketDetailShareAgainBean {
    @SerializedName("shareBtnIsShow")
    public String shareBtnIsShow;
    @SerializedName("shareTitleStr")
    public String shareTitleStr;
}
