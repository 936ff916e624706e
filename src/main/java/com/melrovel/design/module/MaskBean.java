/*
 * Carries a mask's thumbnail URL, full image URL and name, mapped from JSON by Gson and passed
 * between components as a Parcelable.
 */
package com.melrovel.design.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MaskBean implements Parcelable
{

    @SerializedName("imageThumbUrl")
    private String imageThumbUrl;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("maskName")
    private String maskName;

    public MaskBean()
    {

    }

    /**
     * Reads the three strings in the order writeToParcel writes them: thumbnail, image, name.
     * Changing one order without the other mixes up the fields.
     */
    protected MaskBean(Parcel in)
    {
        imageThumbUrl = in.readString();
        imageUrl = in.readString();
        maskName = in.readString();
    }

    /**
     * Static creator that Android requires to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MaskBean> CREATOR = new Creator<MaskBean>()
    {
        @Override
        public MaskBean createFromParcel(Parcel in)
        {
            return new MaskBean(in);
        }

        @Override
        public MaskBean[] newArray(int size)
        {
            return new MaskBean[size];
        }
    };

    public String getImageThumbUrl()
    {
        return imageThumbUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getMaskName()
    {
        return maskName;
    }

    public void setImageThumbUrl(String imageThumbUrl)
    {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setMaskName(String maskName)
    {
        this.maskName = maskName;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(imageThumbUrl);
        dest.writeString(imageUrl);
        dest.writeString(maskName);
    }

    @Override
    public String toString()
    {
        return "MaskBean{" +
                "imageThumbUrl='" + imageThumbUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", maskName='" + maskName + '\'' +
                '}';
    }
}
