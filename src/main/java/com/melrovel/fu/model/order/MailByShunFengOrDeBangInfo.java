/*
 * Holds what a courier pickup form needs: the receiver's details, the current time and the
 * selectable appointment days, each an ExpressTimeBean, plus a tip text.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MailByShunFengOrDeBangInfo {
	/**
	 * 对象中包含收件人的详细信息
	 */
	@SerializedName(value = "receiverInfo")
	public ReceiverInfo receiverInfo;
	/**
	 * 当前时间
	 */
	@SerializedName(value = "currentTime")
	public ExpressTimeBean currentTime;
	/**
	 * 期望时间列表
	 */
	@SerializedName(value = "appointTime")
	public List<ExpressTimeBean> appointTime;
	/**
	 * 提示文案
	 */
	@SerializedName(value = "mailTip")
	public String mailTip;
	

	/**
	 * Declared static so Gson can create it without an enclosing instance; supportSFDelivery stays
	 * a raw string for callers to compare.
	 */
	public static class ReceiverInfo {
		@SerializedName(value = "receiverName")
		public String receiverName;
		@SerializedName(value = "receiverPhone")
		public String receiverPhone;
		@SerializedName(value = "receiverAddress")
		public String receiverAddress;
		@SerializedName(value = "receiverArea")
		public String receiverArea;
		@SerializedName(value = "supportSFDelivery")
		public String supportSFDelivery;
	}
}
