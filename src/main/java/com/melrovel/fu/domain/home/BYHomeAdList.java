/*
 * Wraps a list of BYHomeInfo.AdFloorList entries; the constructor stores the list it is given
 * without copying it.
 */
package com.melrovel.fu.domain.home;

import java.util.List;

public class BYHomeAdList {

	private List<BYHomeInfo.AdFloorList> list;

	public BYHomeAdList(List<BYHomeInfo.AdFloorList> list) {
		this.list = list;
	}

	public List<BYHomeInfo.AdFloorList> getList() {
		return list;
	}

	@Override
	public String toString() {
		return "BYhomeAdList [list=" + list + "]";
	}
	
	
}
