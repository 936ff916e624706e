/*
 * Carries one reference image for a design: its own ID, the design ID, name, URL, state, sort
 * order, creation time and creator. It is built empty or in one constructor call, and exposed
 * through getters, setters and a toString that prints every field.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

/**
 * 参考设计图
 */
public class BYReferenceDesignInfo extends BYBaseBean {
	/**
	 * imgID 参考图ID 
	 * designID 参考设计图ID 
	 * imgName 参考图片名称 
	 * imgUrl 参考图片URL地址
	 * imgState 参考图状态
	 * imgOrder 参考图排序
	 * createTime 生成时间 
	 * createBy 生成者 
	 */
	private long imgID;
	/**
	 * The ID of the design this image belongs to, kept apart from imgID, which identifies the
	 * image itself.
	 */
	private long designID;
	private String imgName;
	private String imgUrl;
	private int imgState;
	private int imgOrder;
	/**
	 * Held as text and never parsed here, so its format is whatever the source supplied.
	 */
	private String createTime;
	/**
	 * The creator is an int ID, while imgID and designID are longs.
	 */
	private int createBy;

	@Override
	protected void initRelationMap() {
		
	}
	/**
	 * Parameters follow field order one to one, from imgID first to createBy last.
	 */
	public BYReferenceDesignInfo(long imgID, long designID, String imgName,
			String imgUrl, int imgState, int imgOrder, String createTime,
			int createBy) {
		super();
		this.imgID = imgID;
		this.designID = designID;
		this.imgName = imgName;
		this.imgUrl = imgUrl;
		this.imgState = imgState;
		this.imgOrder = imgOrder;
		this.createTime = createTime;
		this.createBy = createBy;
	}
	
	/**
	 * Numeric fields stay 0 and strings stay null until the setters run.
	 */
	public BYReferenceDesignInfo() {
		super();
    
	}
	public long getImgID() {
		return imgID;
	}

	public void setImgID(long imgID) {
		this.imgID = imgID;
	}

	public long getDesignID() {
		return designID;
	}

	public void setDesignID(long designID) {
		this.designID = designID;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgState() {
		return imgState;
	}

	public void setImgState(int imgState) {
		this.imgState = imgState;
	}

	public int getImgOrder() {
		return imgOrder;
	}

	public void setImgOrder(int imgOrder) {
		this.imgOrder = imgOrder;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getCreateBy() {
		return createBy;
	}

	public void setCreateBy(int createBy) {
		this.createBy = createBy;
	}

	@Override
	public String toString() {
		// Includes the full imgUrl and name, so the output grows with them.
		return "BYReferenceDesignInfo [imgID=" + imgID + ", designID="
				+ designID + ", imgName=" + imgName + ", imgUrl=" + imgUrl
				+ ", imgState=" + imgState + ", imgOrder=" + imgOrder
				+ ", createTime=" + createTime + ", createBy=" + createBy + "]";
	}
	
	

}
