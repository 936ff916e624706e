/*
 * Balance summary read from JSON: total and withdrawable amounts, a minimum limit and two URLs,
 * all as strings; each SerializedName key matches its field name.
 */
package com.melrovel.fu.model.remainder;

import com.google.gson.annotations.SerializedName;

public class MyRemainderBean {
    @SerializedName("totalRemainder")
    public String totalRemainder;

    @SerializedName("withdrawRemainder")
    public String withdrawRemainder;

    @SerializedName("minLimit")
    public String minLimit;

    @SerializedName("qaUrl")
    public String qaUrl;

    @SerializedName("withdrawRouterUrl")
    public String withdrawRouterUrl;

}
