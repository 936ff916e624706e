/*
 * Wraps a group's id and status under a groupInfo field.
 */
package com.melrovel.fu.domain.orderlist;

public class GroupInfoBean {
	public GroupInfo groupInfo;

	public class GroupInfo {
		public String groupId;
		public String groupStatus;
	}
}
