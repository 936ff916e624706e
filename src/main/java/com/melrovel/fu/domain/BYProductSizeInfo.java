/*
 * Describes one customization parameter of a product, such as a size with its unit and the model
 * it belongs to. It pairs its fields with external key names in initRelationMap and implements
 * Parcelable so instances can travel in a Parcel, for example between Android components.
 * writeToParcel and the private Parcel constructor must move the same values in the same order.
 */
package com.melrovel.fu.domain;

import android.os.Parcel;
import android.os.Parcelable;
import com.melrovel.domain.BYBaseBean;

/**
 * 定制参数 ，商品属性之一
 */
public class BYProductSizeInfo extends BYBaseBean implements Parcelable {

    private int sizeID;
    private String size; // 名称
    private int modelID; // 指向某一 sizeInfo
    private boolean isEnable; // 是否使用
    private String createTime;
    private String createBy;
    private String unit;
    private String sizeName;// 如：原图规格，尺寸名称

    /**
     * Pairs each field with a key: for example sizeID with "id", size with "goods_size" and
     * modelID with "model_id".
     */
    @Override
    protected void initRelationMap() {
        relationMap.put("sizeID", "id");
        relationMap.put("size", "goods_size");
        relationMap.put("sizeName", "name");
        relationMap.put("modelID", "model_id");
        relationMap.put("isEnable", "false"); // 非“null” 肯定false
        relationMap.put("createTime", "create_time");
        relationMap.put("createBy", "create_by");
        relationMap.put("unit", "unit");
    }

    public BYProductSizeInfo() {
        super();
    }

    public void setSizeID(int sizeID) {
        this.sizeID = sizeID;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getModelID() {
        return modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSizeID() {
        return sizeID;
    }

    public String getSize() {
        return size;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /**
     * Leaves sizeName null; only setSizeName fills it.
     */
    public BYProductSizeInfo(int sizeID, String size, int modelID, boolean isEnable, String createTime, String createBy,
                             String unit) {
        super();
        this.sizeID = sizeID;
        this.size = size;
        this.modelID = modelID;
        this.isEnable = isEnable;
        this.createTime = createTime;
        this.createBy = createBy;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "BYProductSizeInfo [sizeID=" + sizeID + ", size=" + size + ", modelID=" + modelID + ", isEnable=" + isEnable + ", createTime=" + createTime
                + ", createBy=" + createBy + ", unit=" + unit + "]";
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, two strings, an int, then three strings; inserting a field here without the
     * same change in the Parcel constructor shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sizeID);
        dest.writeString(size);
        dest.writeString(sizeName);
        dest.writeInt(modelID);
        dest.writeString(createTime);
        dest.writeString(createBy);
        dest.writeString(unit);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects; this one
     * delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<BYProductSizeInfo> CREATOR = new Creator<BYProductSizeInfo>() {

        @Override
        public BYProductSizeInfo createFromParcel(Parcel source) {
            return new BYProductSizeInfo(source);
        }

        @Override
        public BYProductSizeInfo[] newArray(int size) {
            // Allocates an array of the requested length with null elements.
            return new BYProductSizeInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: sizeID, size, sizeName, modelID,
     * createTime, createBy, unit.
     */
    private BYProductSizeInfo(Parcel in) {
        sizeID = in.readInt();
        size = in.readString();
        sizeName = in.readString();
        modelID = in.readInt();
        createTime = in.readString();
        createBy = in.readString();
        unit = in.readString();
    }

}
