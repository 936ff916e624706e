/*
 * Plain public-field holder for goods display options and a group ID.
 */
package com.melrovel.fu.domain;

public class SobotInfo {

	public String goodsTitle;
	public String goodsImage;
	public boolean showGoods;
	public boolean supportRecord;
	public String groupId;
	public String goodsSendText;
}
