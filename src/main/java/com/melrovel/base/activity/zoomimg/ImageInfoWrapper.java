/*
 * Carries an image's display bounds, address and a visibility flag for a zoom animation, and
 * flattens them into a Parcel so they can be passed between Android components.
 */
package com.melrovel.base.activity.zoomimg;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfoWrapper implements Parcelable {
    /** 图片的展示尺寸 */
    public RectF bounds;
    /**
     * 图片地址
     */
    public String url;
    /**
     * 动效执行过程中是否用户可见
     */
    public boolean visible;

    /**
     * writeToParcel skips this field, so a copy rebuilt from a Parcel has a null drawable.
     */
    public Drawable drawable;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bounds, flags);
        dest.writeString(this.url);
        // Stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(visible ? (byte) 1 : (byte) 0);
    }

    public ImageInfoWrapper() {
    }

    /**
     * Reads bounds, url, visible in the exact order writeToParcel writes them, so changing either
     * order breaks the other.
     */
    protected ImageInfoWrapper(Parcel in) {
        this.bounds = in.readParcelable(RectF.class.getClassLoader());
        this.url = in.readString();
        this.visible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ImageInfoWrapper> CREATOR = new Parcelable.Creator<ImageInfoWrapper>() {
        @Override
        public ImageInfoWrapper createFromParcel(Parcel source) {
            return new ImageInfoWrapper(source);
        }

        @Override
        public ImageInfoWrapper[] newArray(int size) {
            return new ImageInfoWrapper[size];
        }
    };
}
