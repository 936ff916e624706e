/*
 * Holds share-free details: a share id, whether the free offer applies, and the share title and
 * message. BYProduct keeps one of these as its shareInfo.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYShareFreeData extends BYBaseBean {
	private static final long serialVersionUID = -761426630571641655L;
	private int shareID;

	// 是否可以享受分享免单
	private boolean isShareFree;

	// 分享消息
	private String shareMessage;

	// 分享标题
	private String shareTitle;

	public BYShareFreeData() {
		super();
	}

	public int getShareID() {
		return shareID;
	}

	public String getShareMessage() {
		return shareMessage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	/**
	 * Adds no entries, so none of this class's fields has an external key name.
	 */
	@Override
	protected void initRelationMap() {

	}

	public boolean isShareFree() {
		return isShareFree;
	}

	public void setShareFree(boolean isShareFree) {
		this.isShareFree = isShareFree;
	}

	public void setShareID(int shareID) {
		this.shareID = shareID;
	}

	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	@Override
	public String toString() {
		// shareID is not printed.
		return "BYShareFreeData [isShareFree=" + isShareFree + ", shareTitle="
				+ shareTitle + ", shareMessage=" + shareMessage + "]";
	}

	/**
	 * Argument order is title before message, the reverse of the field declarations.
	 */
	public BYShareFreeData(int shareID, boolean isShareFree, String shareTitle,
			String shareMessage) {
		super();
		this.shareID = shareID;
		this.isShareFree = isShareFree;
		this.shareTitle = shareTitle;
		this.shareMessage = shareMessage;
	}

}
