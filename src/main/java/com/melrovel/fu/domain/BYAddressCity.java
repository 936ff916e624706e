/*
 * Represents one city entry for the place picker: an id, a name, a parent id and an enable flag.
 * initRelationMap pairs each field with a key name in the inherited relationMap, and id and name
 * expose the same values to the place list through the Place interface.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.activity.product.deliveryAddress.PlaceListView;
import com.melrovel.helper.BYStringHelper;

import java.io.Serializable;

public class BYAddressCity extends BYBaseBean implements Serializable,
		PlaceListView.MyAdapter.Place {
	private String cityId = "";
	private String cityName = "";
	private String parentId = "";
	private int isEnabled;

	/**
	 * Leaves isEnabled at 0, while the three-argument constructor and reset both set it to 1.
	 */
	public BYAddressCity() {
	}

	public BYAddressCity(String cityId, String cityName, String parentId) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.parentId = parentId;
		this.isEnabled = 1;
	}

	public BYAddressCity(String cityId, String cityName, String parentId,
			int isEnabled) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.parentId = parentId;
		this.isEnabled = isEnabled;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Same value as getCityId, returned under the Place interface name.
	 */
	public String id() {
		return cityId;
	}

	@Override
	protected void initRelationMap() {
		// The area and province classes use the same addr_id, addr_name and is_enabled keys, so
		// all three levels share one key layout.
		relationMap.put("cityId", "addr_id");
		relationMap.put("cityName", "addr_name");
		relationMap.put("parentId", "father_id");
		relationMap.put("isEnabled", "is_enabled");
	}

	/**
	 * Only the id decides emptiness, so an object with a name but an empty id still counts as
	 * empty.
	 */
	public boolean isEmpty() {
		return BYStringHelper.isEmpty(cityId);
	}

	@Override
	public String name() {
		return cityName;
	}

	/**
	 * Restores empty strings but sets isEnabled to 1, matching the three-argument constructor
	 * rather than the no-argument one.
	 */
	public void reset() {
		cityId = "";
		cityName = "";
		parentId = "";
		isEnabled = 1;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String toString() {
		return "BYAddressCity [cityId=" + cityId + ", cityName=" + cityName
				+ ", parentId=" + parentId + ", isEnabled=" + isEnabled + "]";
	}

}
