/*
 * Holds one face measurement: two eye points, eye distance, face width, two photo paths, a face
 * pixel count and a saved flag. The string constructor parses pipe-separated text in the same
 * field order that toString writes. getFaceWidth repairs an out-of-range width before returning
 * it, and isIllegal requires both photo names plus a non-empty second photo file on disk.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.helper.BYStringHelper;

import java.io.File;

public class BYPhoto extends BYBaseBean {

	private static final long serialVersionUID = -8048584087211639925L;

	private BYPoint eye1Point;// 第一只眼睛的点
	private BYPoint eye2Point;// 第二只眼睛的点
	private int eyeWidth = 0;// 瞳距
	private float faceWidth = 0f;// 脸宽
	private String photo1Name;// 正面图
	private String photo2Name;// 全脸图
	private int facePixels = 0;
	private boolean hasSaved = false;//本次测量是否已经保存

	public BYPhoto() {
		eye1Point = new BYPoint();
		eye2Point = new BYPoint();
	}

	public BYPhoto(int eyeWidth, float faceWidth, String photo1Name,
				   String photo2Name) {
		super();
		this.eyeWidth = eyeWidth;
		this.faceWidth = faceWidth;
		this.photo1Name = photo1Name;
		this.photo2Name = photo2Name;
		eye1Point = new BYPoint();
		eye2Point = new BYPoint();
	}

	public BYPhoto(int eyeWidth, float faceWidth, String photo1Name,
				   String photo2Name, BYPoint eye1Point, BYPoint eye2Point) {
		super();
		this.eyeWidth = eyeWidth;
		this.faceWidth = faceWidth;
		this.photo1Name = photo1Name;
		this.photo2Name = photo2Name;
		this.eye1Point = eye1Point;
		this.eye2Point = eye2Point;
	}

	/**
	 * 传入格式 eyeWidth(瞳距)|faceWidth(脸宽)|photo1Name(正面图路径)|photo2Name(全脸图路径)|eye1Point
	 * (第一只眼点坐标)|eye2Point(第二只眼点坐标)|facePixels
	 */
	public BYPhoto(String info) throws NumberFormatException {
		// Needs at least nine fields, with the fifth to eighth holding the two points' coordinate
		// pairs; fewer fields throw ArrayIndexOutOfBoundsException and a non-numeric value throws
		// NumberFormatException.
		String[] infos = info.split("\\|");
		eyeWidth = Integer.parseInt(infos[0]);
		faceWidth = Float.parseFloat(infos[1]);
		photo1Name = infos[2] == null ? "" : infos[2];
		photo2Name = infos[3] == null ? "" : infos[3];
		eye1Point = new BYPoint(Integer.parseInt(infos[4]),
				Integer.parseInt(infos[5]));
		eye2Point = new BYPoint(Integer.parseInt(infos[6]),
				Integer.parseInt(infos[7]));
		facePixels = Integer.parseInt(infos[8]);
	}

	public BYPoint getEye1Point() {
		return eye1Point;
	}

	public BYPoint getEye2Point() {
		return eye2Point;
	}

	public int getEyeWidth() {
		return eyeWidth;
	}

	public int getFacePixels() {
		return facePixels;
	}

	public float getFaceWidth() {
		// A width outside 100 to 180 is recomputed as facePixels * 62 divided by the pixel
		// distance between the eye points; eyes at (100,200) and (200,200) give distance 100, and
		// facePixels 250 then gives 155. The result is stored back in faceWidth, so later calls
		// return it directly.
		if (faceWidth < 100 || faceWidth > 180) {
			int diffX = eye1Point.getpX() - eye2Point.getpX();
			int diffY = eye1Point.getpY() - eye2Point.getpY();
			double pixelsLength = Math.sqrt(diffX * diffX * 1f + diffY
					* diffY * 1f);
			faceWidth = (float) (facePixels * 62 * 1f / pixelsLength);
		}
		// Catches a width still out of range, including NaN or infinity from a zero eye distance,
		// and falls back to 310 / 2.25, about 137.78.
		if (!(faceWidth >= 100 && faceWidth <= 180)) {
			faceWidth = 310f / 2.25f;
		}
		return faceWidth;
	}

	public String getPhoto1Name() {
		return photo1Name;
	}

	public String getPhoto2Name() {
		return photo2Name;
	}

	@Override
	protected void initRelationMap() {

	}

	public boolean isHasSaved() {
		return hasSaved;
	}

	public boolean isIllegal() {
		boolean isIllegal = true;
		if (!BYStringHelper.isEmpty(photo1Name) && !BYStringHelper.isEmpty(photo2Name)) {
			File f = new File(photo2Name);
			// Only the second photo is checked on disk; the first only needs a non-empty name.
			if (f.exists() && f.length() != 0) {
				isIllegal = false;
			}
		}
		return isIllegal;
	}

	/**
	 * Resets the existing point objects in place instead of replacing them, so points obtained
	 * earlier from the getters stay attached to this photo.
	 */
	public void reset() {
		eyeWidth = 0;
		faceWidth = 0f;
		facePixels = 0;
		photo1Name = null;
		photo2Name = null;
		if(eye1Point != null) {
			eye1Point.reset();
		}
		if(eye2Point != null) {
			eye2Point.reset();
		}
		hasSaved = false;
	}

	public void setEye1Point(BYPoint eye1Point) {
		this.eye1Point = eye1Point;
	}

	public void setEye2Point(BYPoint eye2Point) {
		this.eye2Point = eye2Point;
	}

	public void setEyeWidth(int eyeWidth) {
		this.eyeWidth = eyeWidth;
	}

	public void setFacePixels(int facePixels) {
		this.facePixels = facePixels;
	}

	public void setFaceWidth(float faceWidth) {
		this.faceWidth = faceWidth;
	}

	public void setHasSaved(boolean hasSaved) {
		this.hasSaved = hasSaved;
	}

	public void setPhoto1Name(String photo1Name) {
		this.photo1Name = photo1Name;
	}

	public void setPhoto2Name(String photo2Name) {
		this.photo2Name = photo2Name;
	}

	@Override
	public String toString() {
		String info = eyeWidth + "|" + faceWidth + "|" + photo1Name + "|"
				+ photo2Name + "|" + eye1Point.toString() + "|"
				+ eye2Point.toString() + "|" + facePixels;
		return info;
	}
}
