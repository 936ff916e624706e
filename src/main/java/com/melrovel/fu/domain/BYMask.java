/*
 * Describes a marked region on an image: two coordinate arrays, the index of the image it belongs
 * to, and a width and height. The three-argument setSubSets stores one array in both coordinate
 * fields and, if the width or height is still 0, fills in both from the image size.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

import org.json.JSONArray;
import org.json.JSONException;

public class BYMask extends BYBaseBean {

	private static final String TAG = "BYMask";

	private JSONArray subSets;// 参照点的坐标
	private JSONArray subSetArr;// 闭合区域的坐标

	/**
	 * 下标
	 */
	private int imgIndex;
	private int width;
	private int height;

	public int getHeight() {
		return height;
	}

	public int getImgIndex() {
		return imgIndex;
	}

	public JSONArray getSubSetArr() {
		return subSetArr;
	}

	public JSONArray getSubSets() {
		return subSets;
	}

	public int getWidth() {
		return width;
	}

	@Override
	protected void initRelationMap() {

	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImgIndex(int imgIndex) {
		this.imgIndex = imgIndex;
	}

	public void setSubSetArr(JSONArray subSetArr) {
		this.subSetArr = subSetArr;
	}

	public void setSubSets(JSONArray subSets) {
		this.subSets = subSets;
	}

	/**
	 * 设置坐标，宽高未设置时默认取图片宽高的四分之一
	 * 
	 * @param subSets
	 * @param imgWidth
	 *            图片宽
	 * @param imgHeight
	 *            图片的高
	 */
	public void setSubSets(JSONArray subSets, int imgWidth, int imgHeight)
			throws JSONException {
		this.subSets = subSets;

		// If either side is 0, both sides are recomputed: an 800x600 image gives 200x150. Integer
		// division rounds down, so a width of 803 also gives 200.
		if (this.width == 0 || this.height == 0) {
			this.width = imgWidth / 4;
			this.height = imgHeight / 4;
		}

		this.subSetArr = subSets;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
