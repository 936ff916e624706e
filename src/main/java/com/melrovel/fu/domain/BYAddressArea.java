/*
 * Represents one area entry for the place picker: an id, a name, a parent id and an enable flag.
 * initRelationMap pairs each field with a key name in the inherited relationMap, and id and name
 * expose the same values to the place list through the Place interface.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.activity.product.deliveryAddress.PlaceListView;
import com.melrovel.helper.BYStringHelper;

import java.io.Serializable;

public class BYAddressArea extends BYBaseBean implements Serializable,
		PlaceListView.MyAdapter.Place {

	private String areaId = "";
	private String areaName = "";
	private String parentId = "";
	private int isEnabled;

	/**
	 * Leaves isEnabled at 0, while the three-argument constructor and reset both set it to 1.
	 */
	public BYAddressArea() {

	}

	public BYAddressArea(String areaId, String areaName, String parentId) {
		this.areaId = areaId;
		this.areaName = areaName;
		this.parentId = parentId;
		this.isEnabled = 1;
	}

	public BYAddressArea(String areaId, String areaName, String parentId,
			int isEnabled) {
		this.areaId = areaId;
		this.areaName = areaName;
		this.parentId = parentId;
		this.isEnabled = isEnabled;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Same value as getAreaId, returned under the Place interface name.
	 */
	public String id() {
		return areaId;
	}

	@Override
	protected void initRelationMap() {
		// The city and province classes use the same addr_id, addr_name and is_enabled keys, so
		// all three levels share one key layout.
		relationMap.put("areaId", "addr_id");
		relationMap.put("areaName", "addr_name");
		relationMap.put("parentId", "father_id");
		relationMap.put("isEnabled", "is_enabled");
	}

	/**
	 * Only the id decides emptiness, so an object with a name but an empty id still counts as
	 * empty.
	 */
	public boolean isEmpty() {
		return BYStringHelper.isEmpty(areaId);
	}

	@Override
	public String name() {
		return areaName;
	}

	/**
	 * Restores empty strings but sets isEnabled to 1, matching the three-argument constructor
	 * rather than the no-argument one.
	 */
	public void reset() {
		areaId = "";
		areaName = "";
		parentId = "";
		isEnabled = 1;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String toString() {
		return "BYAddressArea [areaId=" + areaId + ", areaName=" + areaName
				+ ", parentId=" + parentId + ", isEnabled=" + isEnabled + "]";
	}
}
