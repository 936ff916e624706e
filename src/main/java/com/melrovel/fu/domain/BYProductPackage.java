/*
 * Describes one purchasable package (id, name, price, type, image, enabled flag, default flag)
 * that can be passed between Android components as a Parcel and bound to external key names
 * through the base bean's relation map. writeToParcel and the private Parcel constructor must read
 * and write fields in the same order, and CREATOR is the entry point the platform uses to rebuild
 * instances.
 */
package com.melrovel.fu.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.helper.BYSystemHelper;

public class BYProductPackage extends BYBaseBean implements Parcelable {
	private int packageID;//套餐ID
	private String packageName;//套餐名
	private double packagePrice = 0.0;//套组价格
	private String packageType;//套餐类型
	private String packageImgUrl;// 套组图片
	private boolean enable;//套餐是否可用：true-可用，false-不可用
	/**
	 * Stored as an int, not a boolean, and parceled as an int.
	 */
	private int isDefault;// 是否默认

	public BYProductPackage() {

	}
	
    public BYProductPackage(int packageID, String packageName,
			double packagePrice, String packageType, String packageImgUrl,
			boolean enable, int isDefault) {
		super();
		this.packageID = packageID;
		this.packageName = packageName;
		this.packagePrice = packagePrice;
		this.packageType = packageType;
		this.packageImgUrl = packageImgUrl;
		this.enable = enable;
		this.isDefault = isDefault;
	}

	/**
	 * Only reached through CREATOR; reads isDefault before enable, the reverse of the field
	 * declarations, matching writeToParcel, and any nonzero byte reads back as true.
	 */
	private BYProductPackage(Parcel in) {
    	this.packageID = in.readInt();
    	this.packageName = in.readString();
    	this.packagePrice = in.readDouble();
    	this.packageType = in.readString();
    	this.packageImgUrl = in.readString();
    	this.isDefault = in.readInt();
    	this.enable = in.readByte() != 0;
    }

    public static final Creator<BYProductPackage> CREATOR = new Creator<BYProductPackage>() {
        public BYProductPackage createFromParcel(Parcel in) {
            return new BYProductPackage(in);
        }

        public BYProductPackage[] newArray(int size) {
            return new BYProductPackage[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Writes the raw packageImgUrl field, not the getter's adjusted value, so a round trip
    	// keeps the stored string unchanged.
    	dest.writeInt(this.packageID);
    	dest.writeString(this.packageName);
    	dest.writeDouble(this.packagePrice);
    	dest.writeString(this.packageType);
    	dest.writeString(this.packageImgUrl);
    	dest.writeInt(this.isDefault);
    	dest.writeByte((byte) (this.enable ? 1 : 0));
    }

	/**
	 * Each entry pairs a field name with an external key, where several differ, e.g. packageName
	 * with description and packageImgUrl with picName.
	 */
	@Override
	protected void initRelationMap() {
		relationMap.put("packageID", "productPackageId");
		relationMap.put("packageName", "description");
		relationMap.put("packagePrice", "price");
		relationMap.put("packageType", "packageType");
		relationMap.put("packageImgUrl", "picName");
		relationMap.put("enable", "enable");
		relationMap.put("isDefault", "isDefault");
	}

	public int getPackageID() {
		return packageID;
	}

	public void setPackageID(int packageID) {
		this.packageID = packageID;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public double getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(double packagePrice) {
		this.packagePrice = packagePrice;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getPackageImgUrl() {
		// Passes the stored value through BYSystemHelper.getRightImageUrl, so the result may
		// differ from what the setter stored; toString prints the raw field.
		return BYSystemHelper.getRightImageUrl(packageImgUrl);
	}

	public void setPackageImgUrl(String packageImgUrl) {
		this.packageImgUrl = packageImgUrl;
	}
	
    public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	@Override
    public String toString() {
        return "BYProductPackage [packageID=" + packageID + ", packageName=" + packageName + ", packagePrice="
                + packagePrice + ", packageType=" + packageType + ", packageImgUrl=" + packageImgUrl + ", enable="
                + enable + ", isDefault=" + isDefault + "]";
    }
}
