/*
 * Wraps a list of BYHomeInfo.Banner entries; the constructor stores the given list without copying
 * it, and toString prints it.
 */
package com.melrovel.fu.domain.home;

import java.util.List;

public class BYHomeBannerList {

	private List<BYHomeInfo.Banner> list;

	public BYHomeBannerList(List<BYHomeInfo.Banner> list) {
		this.list = list;
	}

	public List<BYHomeInfo.Banner> getList() {
		return list;
	}

	@Override
	public String toString() {
		return "BYHomeBannerList [list=" + list + "]";
	}
	
	
}
