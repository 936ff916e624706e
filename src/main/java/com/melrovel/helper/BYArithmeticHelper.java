package com.melrovel.helper;

import java.math.BigDecimal;

/**
 * 金钱有关，保留算法或数值准确，易造成计算误差的操作
 */
public class BYArithmeticHelper {

	/**
	 * 精确的加法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String add2(String v1, String v2) {
		// Inputs must be plain decimal strings. Null or malformed text throws here, unlike
		// compare. The result keeps the larger input scale, e.g. "1.10" + "2" gives "3.10".
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).toString();
	}

	/**
	 * 比较两个值的大小
	 * 
	 * @param v1
	 * @param v2
	 * @return 1是大于，-1是小于，0是等于（解析失败时也返回0）
	 */
	public static int compare(String v1, String v2) {
		try{
			BigDecimal b1 = new BigDecimal(v1);
			BigDecimal b2 = new BigDecimal(v2);
			return b1.compareTo(b2);
		} catch (Exception e){
			return 0;
		}
	}

	/**
	 * 精确的乘法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String multiply2(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).toString();
	}
	
	/**
	 * 精确的减法
	 * 
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String subtract2(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.subtract(b2).toString();
	}
	
	/**
	 * 精确的除法
	 * 
	 * @param v1
	 * @param v2
	 * @param scale
	 * @return
	 */
	public static String divide2(String v1, String v2, int scale) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// Rounds half-even at the given scale, e.g. "1" / "8" at scale 2 gives "0.12". A zero
		// divisor throws ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_EVEN).toString();
	}
	
}
