/*
 * Parcelable mask entry, as held in DesignBean's mask list, with a thumbnail URL, a full image URL
 * and a name. It can be passed through Intents or Bundles. The Parcel constructor and
 * writeToParcel use the same order: thumbnail, image URL, name.
 */
package com.melrovel.fu.design.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述: 蒙版组件的数据结构
 */

public class MaskBean implements Parcelable {

    /**
     * Read order must mirror writeToParcel. Changing only one side shifts values into the wrong
     * fields.
     */
    protected MaskBean(Parcel in) {
        imageThumbUrl = in.readString();
        imageUrl = in.readString();
        maskName = in.readString();
    }

    public static final Creator<MaskBean> CREATOR = new Creator<MaskBean>() {
        @Override
        public MaskBean createFromParcel(Parcel in) {
            return new MaskBean(in);
        }

        @Override
        public MaskBean[] newArray(int size) {
            return new MaskBean[size];
        }
    };

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    /**
     * Declared after the methods. Where they sit has no effect on parceling, whose order is fixed
     * by writeToParcel and the Parcel constructor.
     */
    private String imageThumbUrl;
    private String imageUrl;
    private String maskName;

    /**
     * Leaves every field null until a setter fills it.
     */
    public MaskBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageThumbUrl);
        dest.writeString(imageUrl);
        dest.writeString(maskName);
    }
}
