/*
 * Holds one design part: its identity strings, the large and small image paths of the current
 * material, text and image flags, print type, laser status and colors. Two parts are equal when
 * their partIds match. Only five string fields go through a Parcel: writeToParcel and the Parcel
 * constructor both use the fixed order imageUrl, partId, partName, partAngle, areaSysName.
 */
package com.melrovel.design.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrovel.skindesigner.PrintTechnologyType;

public class PartBean implements Parcelable {
    public String partId;
    public String partName;

    public String partAngle;
    public String areaSysName;

    // 当前使用素材的大图
    public String originImagePath;
    // 当前使用素材的小图
    public String compressedImagePath;

    public String imageUrl;

    public boolean isAddedText = false;
    public boolean isAddedImage = false;
    /**
     * Defaults to true, while the other two flags default to false.
     */
    public boolean isAddedTrueImage = true;

    public DesignTextBean designTextBean;

    /**
     * New parts start as TT3D, so isLaserVersionTwo returns false until this is changed.
     */
    public PrintTechnologyType printTechnologyType = PrintTechnologyType.TT3D;
    public int laserStatus = 50;

    public int[] colors;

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

    /**
     * Parts with equal partIds match whatever their other fields hold. A part with a null partId
     * matches only itself, and a non-null id never matches a bean whose id is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PartBean)) {
            return false;
        }
        PartBean bean = (PartBean) obj;
        if (getPartId() == null) {
            return this == bean;
        }
        return getPartId().equals(bean.getPartId());
    }

    /**
     * Returns true only for TTLASER_2 and TTLASER_2_INVERTION. A null print type gives false,
     * because equals is called on the constant and not on the field.
     */
    public boolean isLaserVersionTwo() {
        if (PrintTechnologyType.TTLASER_2.equals(printTechnologyType)
                || PrintTechnologyType.TTLASER_2_INVERTION.equals(printTechnologyType)) {
            return true;
        } else {
            return false;
        }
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the identity and URL strings, in the order the Parcel constructor reads them.
     * The image paths, flags, text bean, print type, laser status and colors are not written, so a
     * copy rebuilt from a Parcel carries their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.partId);
        dest.writeString(this.partName);
        dest.writeString(this.partAngle);
        dest.writeString(this.areaSysName);
    }

    public PartBean() {
    }

    /**
     * Reads the strings back in the exact order writeToParcel wrote them. Swapping any two lines
     * would move every later value into the wrong field.
     */
    protected PartBean(Parcel in) {
        this.imageUrl = in.readString();
        this.partId = in.readString();
        this.partName = in.readString();
        this.partAngle = in.readString();
        this.areaSysName = in.readString();
    }

    public static final Parcelable.Creator<PartBean> CREATOR = new Parcelable.Creator<PartBean>() {
        @Override
        public PartBean createFromParcel(Parcel source) {
            return new PartBean(source);
        }

        @Override
        public PartBean[] newArray(int size) {
            return new PartBean[size];
        }
    };
}
