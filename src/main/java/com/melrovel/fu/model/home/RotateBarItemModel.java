/*
 * One rotate bar entry, with a title, icon URL, router URL and type title, each read from its
 * same-named JSON key.
 */
package com.melrovel.fu.model.home;

import com.google.gson.annotations.SerializedName;

public class RotateBarItemModel {

    @SerializedName("title")
    public String title;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("routerUrl")
    public String routerUrl;
    @SerializedName("typeTitle")
    public String typeTitle;


}
