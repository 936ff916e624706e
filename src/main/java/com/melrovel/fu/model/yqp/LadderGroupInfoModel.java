/*
 * One ladder tier label pair: the group number text and the refund text, both display strings from
 * the server.
 */
package com.melrovel.fu.model.yqp;

import com.google.gson.annotations.SerializedName;

public class LadderGroupInfoModel {
    /**
     * groupNumberStr : 第1团
     * refundPriceStr : ¥10退！
     */

    @SerializedName("groupNumberStr")
    public String groupNumberStr;
    @SerializedName("refundPriceStr")
    public String refundPriceStr;
}
