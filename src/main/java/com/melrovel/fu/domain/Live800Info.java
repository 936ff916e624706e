/*
 * Holds chatUrl, routerUrl and shopID, each bound by Gson to the JSON key of the same name.
 */
package com.melrovel.fu.domain;

import com.google.gson.annotations.SerializedName;

public class Live800Info {

    @SerializedName("chatUrl")
    public String chatUrl;

    @SerializedName("routerUrl")
    public String routerUrl;


    @SerializedName("shopID")
    public String shopID;
}
