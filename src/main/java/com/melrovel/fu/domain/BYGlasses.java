/*
 * Holds one glasses design as a mutable bean: a design id, three image or page URLs and an integer
 * width, filled through the five-argument constructor or the setters and read back through the
 * getters. It extends BYBaseBean and overrides initRelationMap with an empty body, so it adds no
 * relation mapping of its own.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYGlasses extends BYBaseBean {

	private static final long serialVersionUID = -7137923110670419226L;

	private String designId;
	private String smallImgUrl;
	private String imgUrl;
	private String infoUrl;
	private int glassesWidth;

	public BYGlasses() {
		super();
	}

	public BYGlasses(String designId, String smallImgUrl, String imgUrl,
			String infoUrl, int glassesWidth) {
		super();
		this.designId = designId;
		this.smallImgUrl = smallImgUrl;
		this.imgUrl = imgUrl;
		this.infoUrl = infoUrl;
		this.glassesWidth = glassesWidth;
	}

	public String getDesignId() {
		return designId;
	}

	public int getGlassesWidth() {
		return glassesWidth;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	@Override
	protected void initRelationMap() {
	}

	public void setDesignId(String designId) {
		this.designId = designId;
	}

	public void setGlassesWidth(int glassesWidth) {
		this.glassesWidth = glassesWidth;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	/**
	 * Lists all five fields in declaration order for debugging; a null URL field prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "BYGlasses [designId=" + designId + ", smallImgUrl="
				+ smallImgUrl + ", imgUrl=" + imgUrl + ", infoUrl=" + infoUrl
				+ ", glassesWidth=" + glassesWidth + "]";
	}
}
