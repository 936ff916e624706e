/*
 * Holds a login response: a message, a token with its expiry time, and the user's profile fields.
 */
package com.melrovel.fu.domain.user;

public class LoginBean {
	
	public String message;
	public Token token;
	public UserInfo userInfo;
	
	public static class Token {
		public String token;
		public long expiredTime;
	}
	
	public static class UserInfo {
		public String userID;
		public String nickname;
		public String avaterUrl;
		public int gender;
		public int userRole;

		public String mobile;
		public String idcard;
		
		public int loginType;

	}

	/**
	 * Token and UserInfo do not override toString, so those two parts print as a class name and
	 * hash code, not as their fields.
	 */
	@Override
	public String toString() {
		return "LoginBean{" +
				"message='" + message + '\'' +
				", token=" + token +
				", userInfo=" + userInfo +
				'}';
	}
}
