/*
 * Holds one delivery address read from JSON; isDefaultAddress turns the string flag isdefaul into
 * a boolean.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

public class AddressBean {
	/**
	 * The alternate snake_case key is also accepted when reading, so either areaName or area_name
	 * fills this field.
	 */
	@SerializedName(value = "areaName", alternate = "area_name")
	public String areaName;
	@SerializedName(value = "cityName", alternate = "city_name")
	public String cityName;
	public String addressId;
	@SerializedName(value = "provinceName", alternate = "province_name")
	public String provinceName;
	public String address;
	public String addressName;
	@SerializedName(value = "receiver")
	public String receiver;
	public String isdefaul;
	@SerializedName(value = "phone")
	public String phone;
	public String addressTip;
	
	/**
	 * Only the exact string "1" counts as default; null, "0" or "true" all give false.
	 */
	public boolean isDefaultAddress(){
		return "1".equals(isdefaul);
	}
	
}
