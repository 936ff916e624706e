/*
 * Holds the self-mailing section: the name, address, phone and postcode the user mails goods to,
 * plus a tip text.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

public class MailBySelfInfo {
	@SerializedName(value = "receiverInfo")
	public ProducerInfo receiverInfo;
	@SerializedName(value = "mailTip")
	public String mailTip;
	
	/**
	 * Also serves as the type of receiverInfo, so its JSON keys carry the producer prefix.
	 */
	public static class ProducerInfo {
		@SerializedName(value = "producerName")
		public String producerName;
		@SerializedName(value = "producerAddress")
		public String producerAddress;
		@SerializedName(value = "producerPhone")
		public String producerPhone;
		@SerializedName(value = "producerPostcodes")
		public String producerPostcodes;
	}
}
