/*
 * Validates login input and reports the outcome as a CheckResult rather than a boolean, so a
 * caller can react to each kind of failure. A username must be 11 digits: the full check also
 * matches a prefix pattern, while the quick check only requires a leading 1. A password goes
 * through a chain of checks, and the first one that fails decides the result.
 */
package com.melrovel.fu.helper;

import com.melrovel.helper.BYStringHelper;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class BYCheckHelper {

	/**
	 * @Title: isUsernameFmtCorrect
	 * @Description: 判断一个字符串是否为手机号
	 * @param @param username
	 * @param @return
	 * @return CheckResult
	 */
	public static CheckResult isUsernameFmtCorrect(String username){
		CheckResult result = null;
		// StringUtils.isBlank treats whitespace-only input as empty, so "   " gives ERR_EMPTY
		// here.
		if(isStringEmpty(username)){
			result = CheckResult.ERR_EMPTY;
		}else if(username.length() != 11 || !TextUtils.isDigitsOnly(username)){
			result = CheckResult.ERR_FORMAT;
		}else{
			// Once length and digits are confirmed, the pattern admits only the prefixes 13x, 15x
			// with x not 4, and 180 or 185 to 189; e.g. 13812345678 passes, while 14012345678
			// gives ERR_FORMAT.
			String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
			Pattern pattern = Pattern.compile(regExp);
			Matcher matcher = pattern.matcher(username);
			if(matcher.matches()){
				result = CheckResult.SUCCESS;
			}else{
				result = CheckResult.ERR_FORMAT;
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @Title: isUsernameFmtSimpleCorrect
	 * @Description: 判断一个字符串是否为手机号的简单判断(快速校验,用于优化登入体验)
	 * @param @param username
	 * @param @return    
	 * @return CheckResult    
	 */
	public static CheckResult isUsernameFmtSimpleCorrect(String username){
		CheckResult result = null;
		if(BYStringHelper.isEmpty(username)){
			result = CheckResult.ERR_EMPTY;
		}else if(username.length() != 11 || !TextUtils.isDigitsOnly(username) || username.charAt(0) != '1' ){
			result = CheckResult.ERR_FORMAT;
		}else{
			result = CheckResult.SUCCESS;
			
		}
		
		return result;
	}
	
	/**
	 * 
	 * @Title: isPasswordFmtCorrect
	 * @Description: 密码格式校验
	 * @param @param password
	 * @param @return SUCCESS表示密码格式正确，其余为对应的错误类型
	 * @return CheckResult
	 */
	public static CheckResult isPasswordFmtCorrect(String password){
		// Starts as SUCCESS and is overwritten by the first rule that fails: length 6 to 32, then
		// single-class passwords, then characters outside the allowed set. E.g. "abc12" gives
		// ERR_LENGTH_LESS, "123456" gives ERR_FORMAT_SINGLE_TYPE and "abc123" gives SUCCESS.
		CheckResult result = CheckResult.SUCCESS;
		if(BYStringHelper.isEmpty(password)){
			result = CheckResult.ERR_EMPTY;
		}else if(password.length() < 6){
			result = CheckResult.ERR_LENGTH_LESS;
		}else if(password.length() > 32){
			result = CheckResult.ERR_LENGTH_MORE;
		} else{
			// 纯数字格式不通过
			Pattern pattern = Pattern.compile("^[0-9]{6,32}$");
			Matcher matcher = pattern.matcher(password);
			if(matcher.matches()){
				result = CheckResult.ERR_FORMAT_SINGLE_TYPE;
			}else{
				// 纯字母格式不通过
				pattern = Pattern.compile("^[a-zA-Z]{6,32}$");
				matcher = pattern.matcher(password);
				if(matcher.matches()){
					result = CheckResult.ERR_FORMAT_SINGLE_TYPE;
				}else{
					// 特殊字符类型不通过(@!#$%&'*+-/=?^_`{|}[]<>()"~,.:;\)  6-32位
					pattern = Pattern.compile("^[@!#\\$%&'\\*\\+\\-\\/=\\?\\^_`{\\|}\\[\\]<>\\(\\)\"~,\\.:;\\\\]{6,32}$");
					matcher = pattern.matcher(password);
					
					if(matcher.matches()){
						result = CheckResult.ERR_FORMAT_SINGLE_TYPE;
					}else{
						// 存在中文格式不通过
						pattern = Pattern.compile("[\u4e00-\u9fa5]");
						matcher = pattern.matcher(password);
						if(matcher.matches()){
							result = CheckResult.ERR_FORMAT;
						}else{
							// Any character outside digits, ASCII letters and the listed symbols,
							// such as the space in "abc 123", fails here with ERR_FORMAT.
							pattern = Pattern.compile("^[0-9a-zA-Z@!#\\$%&'\\*\\+\\-\\/=\\?\\^_`{\\|}\\[\\]<>\\(\\)\"~,\\.:;\\\\]{6,32}$");
							matcher = pattern.matcher(password);
							
							if(!matcher.matches()){
								result = CheckResult.ERR_FORMAT;
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @Title: isStringEmpty
	 * @Description: 判断给定的字符串是否有效（即是否为空）
	 * @param @param src
	 * @param @return 传入的字符串为空则返回true，反之则为false
	 * @return boolean
	 */
	public static boolean isStringEmpty(String src){
		return StringUtils.isBlank(src);
	}
	
	/**
	 * @ClassName: CheckResult
	 * @Description: 校验结果
	 */
	public enum CheckResult {
		SUCCESS, //成功
		ERR_EMPTY, //为空
		ERR_LENGTH_LESS, //长度不足
		ERR_LENGTH_MORE, //长度过长
		ERR_FORMAT_SINGLE_TYPE, //纯数字/纯字母/特殊字符
		ERR_FORMAT; // 格式错误
		
	    CheckResult(){
	    	
	    }
	}
}
