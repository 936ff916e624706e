/*
 * Pairs a ProfileInfo with a flag saying whether the recommendation can be used.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

public class UseProfile {

	public boolean canUseRecommend;
	public ProfileInfo profileInfo;
}
