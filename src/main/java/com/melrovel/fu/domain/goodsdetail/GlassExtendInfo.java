package com.melrovel.fu.domain.goodsdetail;

/**
 * 新的商详眼镜其他参数
 */
public class GlassExtendInfo {
	/**
	 * Holds left and right lens values (sph, cyl, axis) plus sign strings and a message; both axis
	 * fields default to -1 until assigned.
	 */
	public int glass_type;
	public float sph_left;
	public float sph_right;
	public float cyl_left;
	public float cyl_right;
	public int pd_myopia;
	public float axis_left = -1;  //当为近视时为-1需要去除
	public float axis_right = -1;
	public String halitus_sign_left;
	public String halitus_sign_right;
	public String leg_sign_left;  //防蓝光左镜片抽出
	public String leg_sign_right;
	public String message;
}
