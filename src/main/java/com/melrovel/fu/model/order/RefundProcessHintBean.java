/*
 * Holds one numbered hint block: its text lines and the badge number shown beside them.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundProcessHintBean {

    /**
     * 描述（如：未发货 - 卖家在2天内未发货
     */
    @SerializedName(value = "hint")
    public List<String> hint;
    /**
     * 角标（如：1）
     */
    @SerializedName(value = "index")
    public int index;
}
