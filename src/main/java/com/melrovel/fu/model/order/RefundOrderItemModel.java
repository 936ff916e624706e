/*
 * Holds one row of the refund order list, with every field a string; copyData overwrites a row in
 * place from another instance.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

public class RefundOrderItemModel {
	@SerializedName(value = "commitTime")
    public String commitTime;
	@SerializedName(value = "customerID")
    public String customerID;
	@SerializedName(value = "imageUrl")
    public String imageUrl;
	@SerializedName(value = "refundID")
    public String refundID;
	@SerializedName(value = "refundPrice")
    public String refundPrice;
	@SerializedName(value = "refundStatus")
    public String refundStatus;
	@SerializedName(value = "appealStatus")
    public String appealStatus;
	@SerializedName(value = "refundStatusName")
    public String refundStatusName;
	@SerializedName(value = "returnType")
	public String returnType;
	@SerializedName(value = "isEveryOneGroupType")
	public String isEveryOneGroupType;
	@SerializedName(value = "supplierName")
	public String supplierName;
	@SerializedName(value = "toast")
	public String toast;//单独拿出来，界面要用
	@SerializedName(value = "supplierID")
	public String supplierID;
	/**
	 * Assigns each of the thirteen fields from othermodel by reference. A field added to the class
	 * must also be added here, or it keeps its old value after a copy. A null othermodel throws
	 * NullPointerException.
	 */
	public void copyData(RefundOrderItemModel othermodel) {
        commitTime = othermodel.commitTime;
        customerID = othermodel.customerID;
        imageUrl = othermodel.imageUrl;
        refundID = othermodel.refundID;
        refundPrice = othermodel.refundPrice;
        refundStatus = othermodel.refundStatus;
		appealStatus = othermodel.appealStatus;
        refundStatusName = othermodel.refundStatusName;
		returnType = othermodel.returnType;
		isEveryOneGroupType = othermodel.isEveryOneGroupType;
		supplierName = othermodel.supplierName;
		toast = othermodel.toast;
		supplierID = othermodel.supplierID;
	}
}
