/*
 * Holds a label's type, name and router URL, and the SerializedName annotations fix the Gson keys
 * independently of the field names.
 */
package com.melrovel.fu.domain.goodsdetail;

import com.google.gson.annotations.SerializedName;

public class ManufacturerLabel {

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("routerUrl")
    public String routerUrl;
}
