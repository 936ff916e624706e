/*
 * Holds one selectable reason; the alternate keys let the same class read refund reasons, appeal
 * reasons and lists keyed reasonName and reasonType.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

public class RefundReason {
	@SerializedName(value="refundReasonDescribe",alternate = {"appealReasonDescribe","reasonName"})
	public String refundReasonDescribe;
	@SerializedName(value="refundReasonType",alternate = {"appealReasonType","reasonType"})
	public String refundReasonType;

	public String reasonId;
}
