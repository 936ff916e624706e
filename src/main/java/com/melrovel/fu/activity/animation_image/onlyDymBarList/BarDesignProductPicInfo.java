/*
 * Carries one product picture entry (an image URL, a price string and a route URL) through Android
 * parcels. writeToParcel writes the three strings, and CREATOR rebuilds an entry by calling the
 * protected constructor, which reads them back.
 */
package com.melrovel.fu.activity.animation_image.onlyDymBarList;

import android.os.Parcel;
import android.os.Parcelable;

public class BarDesignProductPicInfo implements Parcelable {

    public String imageUrl;
    public String price;
    public String routerUrl;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would silently swap values between fields.
     */
    protected BarDesignProductPicInfo(Parcel in) {
        imageUrl = in.readString();
        price = in.readString();
        routerUrl = in.readString();
    }

    public static final Creator<BarDesignProductPicInfo> CREATOR = new Creator<BarDesignProductPicInfo>() {
        @Override
        public BarDesignProductPicInfo createFromParcel(Parcel in) {
            return new BarDesignProductPicInfo(in);
        }

        @Override
        public BarDesignProductPicInfo[] newArray(int size) {
            return new BarDesignProductPicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(price);
        dest.writeString(routerUrl);
    }
}
