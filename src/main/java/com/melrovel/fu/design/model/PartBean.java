/*
 * Carries one design part's name, id, angle, image URL and area name, filled from JSON through the
 * annotated keys or through setters, and passed between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the five strings in the same order.
 */
package com.melrovel.fu.design.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.com.google.gson.annotations.SerializedName;

public class PartBean implements Parcelable {
    @SerializedName("partName")
    private String partName;
    @SerializedName("partId")
    private String partId;
    @SerializedName("partAngle")
    private String partAngle;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("areaSysName")
    private String areaSysName;

    /**
     * Reads the fields in the exact order writeToParcel writes them: imageUrl, partId, partName,
     * partAngle, areaSysName. A new field must go at the same position in both methods, or values
     * shift into the wrong fields.
     */
    protected PartBean(Parcel in) {
        imageUrl = in.readString();
        partId = in.readString();
        partName = in.readString();
        partAngle = in.readString();
        areaSysName = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and typed arrays when reading a parcel.
     */
    public static final Creator<PartBean> CREATOR = new Creator<PartBean>() {
        @Override
        public PartBean createFromParcel(Parcel in) {
            return new PartBean(in);
        }

        @Override
        public PartBean[] newArray(int size) {
            return new PartBean[size];
        }
    };

    public String getAreaSysName() {
        return areaSysName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPartAngle() {
        return partAngle;
    }

    public String getPartId() {
        return partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setAreaSysName(String areaSysName) {
        this.areaSysName = areaSysName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPartAngle(String partAngle) {
        this.partAngle = partAngle;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    /**
     * Builds an empty instance that the setters then fill.
     */
    public PartBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(partId);
        dest.writeString(partName);
        dest.writeString(partAngle);
        dest.writeString(areaSysName);
    }
}
