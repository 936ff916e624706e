/*
 * Holds one design entry: an open status, an image and a router link, all strings.
 */
package com.melrovel.fu.model.mine;

import com.google.gson.annotations.SerializedName;

public class DesignItemModel {

	@SerializedName("openStatus")
	public String openStatus;
	@SerializedName("designImage")
	public String designImage;
	@SerializedName("routerUrl")
	public String routerUrl;

}
