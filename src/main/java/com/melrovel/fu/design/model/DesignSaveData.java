/*
 * Parcelable record of one saved design part, so it can travel in Intents or Bundles. It holds an
 * image URL, a part id, an int design flag and a part name. writeToParcel and the Parcel
 * constructor must keep the same field order (imageUrl, partId, isDesign, partName), or values
 * land in the wrong fields.
 */
package com.melrovel.fu.design.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述:保存信息
 */

public class DesignSaveData implements Parcelable {

    /**
     * 功能描述: imageUrl 图片url, isDesign 是否是自定义设计
     */
    public String imageUrl;
    public String partId;
    /**
     * Held as an int, not a boolean; nothing here limits its value.
     */
    public int isDesign;
    public String partName;

    public DesignSaveData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected DesignSaveData(Parcel in) {
        imageUrl = in.readString();
        partId = in.readString();
        isDesign = in.readInt();
        partName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(partId);
        dest.writeInt(isDesign);
        dest.writeString(partName);
    }

    public static final Creator<DesignSaveData> CREATOR = new Creator<DesignSaveData>() {
        @Override
        public DesignSaveData createFromParcel(Parcel in) {
            return new DesignSaveData(in);
        }

        @Override
        public DesignSaveData[] newArray(int size) {
            return new DesignSaveData[size];
        }
    };
}
