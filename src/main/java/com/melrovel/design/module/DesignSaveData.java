/*
 * Parcelable record for one saved design part: image URL, part id and name, and two int fields.
 * writeToParcel and the Parcel constructor must use the same order, imageUrl, partId, isDesign,
 * partName, isTextArea, or the fields read back shifted.
 */
package com.melrovel.design.module;

import android.os.Parcel;
import android.os.Parcelable;

public class DesignSaveData implements Parcelable {

    /**
     * 图片地址
     */
    public String imageUrl;
    public String partId;
    public int isDesign;
    public String partName;
    public int isTextArea;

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
        isTextArea = in.readInt();
    }

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel.
     */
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

    @Override
    public String toString() {
        return "DesignSaveData{" +
                "imageUrl='" + imageUrl + '\'' +
                ", partId='" + partId + '\'' +
                ", isDesign=" + isDesign +
                ", partName='" + partName + '\'' +
                ", isTextArea=" + isTextArea +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(partId);
        dest.writeInt(isDesign);
        dest.writeString(partName);
        dest.writeInt(isTextArea);
    }
}
