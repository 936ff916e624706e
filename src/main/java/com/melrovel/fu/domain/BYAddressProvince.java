/*
 * Represents one province entry for the place picker: an id, a name and an enable flag, with no
 * parent id. initRelationMap pairs each field with a key name in the inherited relationMap, and id
 * and name expose the same values to the place list through the Place interface.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.activity.product.deliveryAddress.PlaceListView;
import com.melrovel.helper.BYStringHelper;

import java.io.Serializable;

public class BYAddressProvince extends BYBaseBean implements Serializable,
		PlaceListView.MyAdapter.Place {
	private String provinceId = "";
	private String provinceName = "";
	private int isEnabled;

	public BYAddressProvince(String provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.isEnabled = 1;
	}

	/**
	 * Leaves isEnabled at 0, while the two-argument constructor and reset both set it to 1.
	 */
	public BYAddressProvince() {

	}

	public BYAddressProvince(String provinceId, String provinceName,
			int isEnabled) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.isEnabled = isEnabled;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	/**
	 * Same value as getProvinceId, returned under the Place interface name.
	 */
	public String id() {
		return provinceId;
	}

	@Override
	protected void initRelationMap() {
		// Uses the same key names as the city and area classes, but has no father_id entry because
		// this class has no parent field.
		relationMap.put("provinceId", "addr_id");
		relationMap.put("provinceName", "addr_name");
		relationMap.put("isEnabled", "is_enabled");
	}

	/**
	 * Only the id decides emptiness, so a province with a name but an empty id still counts as
	 * empty.
	 */
	public boolean isEmpty() {
		return BYStringHelper.isEmpty(provinceId);
	}

	@Override
	public String name() {
		return provinceName;
	}

	public void reset() {
		provinceId = "";
		provinceName = "";
		isEnabled = 1;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	@Override
	public String toString() {
		return "BYAddressProvince [provinceId=" + provinceId
				+ ", provinceName=" + provinceName + ", isEnabled="
				+ isEnabled + "]";
	}

}
