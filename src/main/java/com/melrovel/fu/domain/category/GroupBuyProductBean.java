/*
 * Group-buy product entry whose title, image, price, router link and group size are mapped by Gson
 * through SerializedName. The two extra price strings are private fields without annotations,
 * reached only through plain setters and getters.
 */
package com.melrovel.fu.domain.category;

import com.google.gson.annotations.SerializedName;

public class GroupBuyProductBean {
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("price")
    public String price;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("groupNumber")
    public String groupNumber;  // 拼单人数

    private String priceCent;   // 单价没有整数部分
    private String priceStr;    // 单价包含整数部分，要用
    
    public void setPriceCent(String priceCent) {
        this.priceCent = priceCent;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getPriceCent() {
        return priceCent;
    }

    public String getPriceStr() {
        return priceStr;
    }
}
