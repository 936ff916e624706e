package com.melrovel.helper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 数值处理工具类
 */
public class BYNumberHelper {

	/**
	 * One DecimalFormat is cached and held weakly, so it is rebuilt after collection. Each
	 * caller gets its own copy, and a different pattern is applied to that copy only.
	 */
	private static WeakReference<DecimalFormat> formatCache;

	/**
	 * 获取DecimalFormat
	 * 这里缓存一个实例， 小数点格式默认使用“.”， 需要其他格式可使用自己的DecimalFormat
	 * @param pattern
	 * @return
	 */
	public static DecimalFormat getDecimalFormat(String pattern) {
		DecimalFormat cached = formatCache == null ? null : formatCache.get();
		if (cached == null) {
			// Only the decimal separator is forced to '.'. Other symbols come from the default
			// locale.
			DecimalFormat decimalFormat = new DecimalFormat(decimalPattern);
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
			decimalFormatSymbols.setDecimalSeparator('.');
			decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
			formatCache = new WeakReference<>(decimalFormat);
			cached = decimalFormat;
		}
		DecimalFormat result = (DecimalFormat) cached.clone();
		if (!result.toPattern().equals(pattern)) {
			result.applyPattern(pattern);
		}
		return result;
	}

	public static String decimalPattern = "#.##";
	
	public static String zeroPattern = "0.00";

	/**
	 * 保留两位
	 * @param pattern
	 * @return
	 */
	public static String formatNumber(String pattern){
		// The argument is the number, not a pattern. It is formatted with "#.##", e.g. "3.456"
		// gives "3.46" and "2.50" gives "2.5".
		return formatWithPattern(pattern, decimalPattern);
	}

	public static String formatWithPattern(String number, String pattern) {
		String resultString;
		try {
			double nu = new BigDecimal(number).doubleValue();
			resultString = getDecimalFormat(pattern).format(nu);
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to "0.00" only when the pattern is exactly zeroPattern, otherwise to "0".
			if (zeroPattern.equals(pattern)) {
				resultString = "0.00";
			} else {
				resultString = "0";
			}
		}
		return resultString;
	}


	/**
	 * 保留两位，输入数字乘以100
	 * @param number
	 * @return
	 */	
	public static String formatPercent(String number){
		return formatPercent(number, decimalPattern);
	}
	
	/**
	 * 按pattern格式化，如12.34
	 * @param d
	 * @return
	 */		
	public static String formatDouble(double d, String pattern){
		return formatWithPattern(String.valueOf(d), pattern);
	}

	/**
	 * 按pattern格式化，输入数字乘以100
	 * @param pattern
	 * @return
	 */
	public static String formatPercent(String number, String pattern) {
		try {
			double nu = Double.parseDouble(number);
			// Scales by 100 in double arithmetic, e.g. "0.1234" gives 12.34 before formatting. Any
			// parse failure returns "0" whatever the pattern.
			String result = String.valueOf(nu * 100);
			return formatWithPattern(result, pattern);
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}
	
	/**
	 * 按pattern格式化，如12.34
	 * @param f
	 * @return
	 */
	public static String formatFloat(float f, String pattern){
		return formatWithPattern(String.valueOf(f), pattern);
	}
	
	public static String formatFloat(float pattern){
		return formatNumber(String.valueOf(pattern));
	}

	/**
	 * 保留两位，输入数字的单位为分
	 *
	 * @param number
	 * @return
	 */
	public static String formatCents(String number){
		return formatCents(number, decimalPattern);
	}


	/**
	 * 按pattern格式化，输入数字的单位为分
	 *
	 * @param number
	 * @param pattern
	 */

	public static String formatCents(String number, String pattern) {
		try {
			double nu = Double.parseDouble(number);
			// Converts cents to yuan, e.g. "1999" gives 19.99 with "#.##".
			return formatWithPattern(String.valueOf((nu/100)), pattern);
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 按pattern格式化，输入数字的单位为分
	 *
	 * @param number
	 * @param pattern
	 */

	public static String formatCents(long number, String pattern) {
		try {
			// Amounts above 2^53 cents lose exactness in the double conversion.
			return formatDouble((double)number/(double)100, pattern);
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}
	
}
