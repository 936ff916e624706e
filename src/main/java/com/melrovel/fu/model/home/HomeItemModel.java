/*
 * Gson maps each home module onto an int moduleType plus a nested ModelInfo that holds titles,
 * brand, manufacturers, router URL, image and ClickInfoModel items. ModelInfo also keeps two int
 * fields that are marked to stay out of JSON.
 */
package com.melrovel.fu.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeItemModel {


    @SerializedName("moduleType")
    public int moduleType;

    @SerializedName("moduleInfo")
    public ModelInfo moduleInfo;

    public static class ModelInfo {
        @SerializedName("moduleTitle")
        public String moduleTitle;
        @SerializedName("moduleSubType")
        public String moduleSubType;
        @SerializedName("moduleSubTitle")
        public String moduleSubTitle;
        @SerializedName("moduleBrand")
        public String moduleBrand;
        @SerializedName("routerUrl")
        public String routerUrl;
        @SerializedName("manufacturers")
        public String manufacturers;
        @SerializedName("moduleItems")
        public List<ClickInfoModel> moduleItems;
        @SerializedName("moduleImage")
        public String moduleImage;

        @Expose(serialize = false, deserialize = false)
        public int lastOffset;
        @Expose(serialize = false, deserialize = false)
        public int lastPosition;
    }


}
