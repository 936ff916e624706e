/*
 * Describes the public face of a design shop, filled by Gson: the designer's name, intro and
 * image, the shop id, share data and the shop's categories. followStatus, sharable and showFollow
 * arrive as Strings, not booleans, and are kept as sent.
 */
package com.melrovel.fu.domain.shop;

import com.melrovel.domain.ShareInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignShopInfoBean {

    @SerializedName("nickName")
    public String nickName;
    @SerializedName("followStatus")
    public String followStatus;
    @SerializedName("designerIntroduce")
    public String designerIntroduce;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("designShopId")
    public String designShopId;
    @SerializedName("sharable")
    public String sharable;
    @SerializedName("showFollow")
    public String showFollow;
    @SerializedName("shareInfo")
    public ShareInfoBean shareInfo;
    /**
     * Each Category pairs a display name with an id, both as Strings.
     */
    @SerializedName("categoryList")
    public List<Category> categoryList;

    public static class Category {

        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("categoryId")
        public String categoryId;
    }
}
