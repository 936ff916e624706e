/*
 * One rights-center entry mapped from JSON by Gson: an image, a title and a target router URL, all
 * as text.
 */
package com.melrovel.fu.model.rights;

import com.google.gson.annotations.SerializedName;

public class CenterRightsItemModel {
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("routerUrl")
    public String routerUrl;
}
