/*
 * Carries the signed-in user's profile, token and order and message counters. Three sources fill
 * it, and each uses different key names: the String constructor reads this class's own toString
 * output, serializeByLogin reads a login response, and serializeByRequestInfo reads a user-info
 * response. toString and the String constructor share the same nine keys, so a saved string
 * restores those fields. Counters, email, role and login type are not part of that string. isValid
 * treats any non-empty token as signed in.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.helper.BYStringHelper;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BYUserInfo extends BYBaseBean implements Serializable {

	/**
	 * Values meant for loginType, which only setLoginType and getLoginType touch; nothing in this
	 * class derives it from JSON.
	 */
	public static final int LOGIN_TYPE_BY = 0;
	public static final int LOGIN_TYPE_WX = 5;
	public static final int LOGIN_TYPE_QQ = 6;

	private static final long serialVersionUID = 289362595506198964L;

	// 邮箱
	private String email;
	// 手机号
	private String phoneNumber;
	// 头像
	private String avaterUrl;
	// 性别
	private int gender;
	// 用户角色
	private int userRole;
	// 注册日期
	private String createTime;
	// 用户token
	private String token;
	// token有效时间
	private long expiredTime;
	// 未付款订单数量
	private int paymentDueNum;
	// 待收货订单数量
	private int paymentRecvNum;
	// 退款/退货订单数量
	private int paymentRefundNum;
	// 消息数量
	private int msgNum;
	// 总订单数量
	private int orderNum;
	// 未评论数量
	private int notCommentOrderNum;
	// 未读消息数量
	private int notReadMessageNum;
	// 用户ID
	private long userID;
	private String nickName;
	/**
	 * Travels under the key idcard in every JSON form that this class reads or writes.
	 */
	private String cardId;
	private int loginType;

	public BYUserInfo() {
	}

	public BYUserInfo(String userInfo) {
		// Parses text produced by toString. Empty input leaves every field at its default.
		// Malformed input fails inside new JSONObject, prints the trace and also leaves the
		// defaults.
		if (!BYStringHelper.isEmpty(userInfo)) {
			JSONObject jObj;
			try {
				jObj = new JSONObject(userInfo);
				if (jObj != null) {
					// The opt getters never throw: a missing key gives 0 for numbers and an empty
					// string for text, so partial JSON still yields an object.
					userID = jObj.optLong("userID");
					nickName = jObj.optString("nickName");
					avaterUrl = jObj.optString("avaterUrl");
					token = jObj.optString("token");
					phoneNumber = jObj.optString("phoneNumber");
					expiredTime = jObj.optLong("expiredTime");
					cardId = jObj.optString("idcard");
					gender = jObj.optInt("gender");
					createTime = jObj.optString("createTime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getAvaterUrl() {
		return avaterUrl;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEmail() {
		return email;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public int getGender() {
		return gender;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNotCommentOrderNum() {
		return notCommentOrderNum;
	}

	public int getNotReadMessageNum() {
		return notReadMessageNum;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public int getPaymentDueNum() {
		return paymentDueNum;
	}

	public int getPaymentRecvNum() {
		return paymentRecvNum;
	}

	public int getPaymentRefundNum() {
		return paymentRefundNum;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getToken() {
		return token;
	}

	public long getUserID() {
		return userID;
	}

	public int getUserRole() {
		return userRole;
	}

	/**
	 * Maps field names to the key names used in server responses, for example createTime to
	 * creation_time and phoneNumber to mobile; the BYBaseBean constructor calls it.
	 */
	@Override
	protected void initRelationMap() {
		relationMap.put("userID", "userid");
		relationMap.put("createTime", "creation_time");
		relationMap.put("expiredTime", "expired_time");
		relationMap.put("userRole", "userrole");
		relationMap.put("avaterUrl", "avater_url");
		relationMap.put("nickName", "nickname");
		relationMap.put("token", "token");
		relationMap.put("phoneNumber", "mobile");
		relationMap.put("gender", "gender");
	}

	/**
	 * Only the token is checked: expiredTime is not compared with the clock, so an expired token
	 * still counts as valid.
	 */
	public boolean isValid() {
		return !BYStringHelper.isEmpty(token);
	}
	
	/**
	 * 通过用户登录JSON字符串，设置用户信息
	 * @param json
	 * @throws JSONException
	 */
	public void serializeByLogin(JSONObject json) throws JSONException {
		// The login response puts profile fields under userinfo and the token data under token,
		// while userid sits at the top level.
		JSONObject user = json.optJSONObject("userinfo");
		JSONObject tk = json.optJSONObject("token");
		
		if (json != null) {
			setUserID(json.optLong("userid"));
		}
		// Each block runs only when its sub-object exists; a missing block leaves those fields as
		// they were rather than clearing them.
		if (user != null) {
			setCardId(user.optString("idcard"));
			setAvaterUrl(user.optString("avater_url"));
			setNickName(user.optString("nickname"));
			setUserRole(user.optInt("userrole"));
			setPhoneNumber(user.optString("mobile"));
			setGender(user.optInt("gender"));
			setCreateTime(user.optString("creation_time"));
		}
		// Reads both the token string and expiredTime from the nested token object; without that
		// object, an earlier token stays in place.
		if (tk != null) {
			setToken(tk.optString("token"));
			setExpiredTime(tk.optLong("expiredTime"));
		}
	}
	
	/**
	 * 通过请求用户信息json字符串，设置用户信息
	 * @param json
	 * @throws JSONException
	 */
	public void serializeByRequestInfo(JSONObject json) throws JSONException {
		// The user-info response puts counters at the top level and the profile under customer,
		// with the ID under customer_id. Token, expiredTime and createTime are not touched, so
		// calling this after login adds counters without dropping the session.
		JSONObject user = json.optJSONObject("customer");
		
		if (json != null) {
			// Unlike the nested profile fields, a missing counter key resets its counter to 0,
			// because optInt falls back to 0.
			setPaymentDueNum(json.optInt("notPayOrderNum")); // 未付款订单数
			setPaymentRecvNum(json.optInt("toReceiveOrderNum")); // 待收货数量
			setPaymentRefundNum(json.optInt("refundNum")); // 退款数量
			setMsgNum(json.optInt("messageNum")); // 消息数量
			setNotCommentOrderNum(json.optInt("notCommentOrderNum")); // 未评论数量
			setNotReadMessageNum(json.optInt("notReadMessageNum")); // 未读消息数量
		}

		if (user != null) {
			setUserID(user.optLong("customer_id"));
			setCardId(user.optString("idcard"));
			setNickName(user.optString("nickname"));
			setAvaterUrl(user.optString("avater_url"));
			setUserRole(user.optInt("userrole"));
			setPhoneNumber(user.optString("mobile"));
			setGender(user.optInt("gender"));
		}
		
	}

	public void setAvaterUrl(String avaterUrl) {
		this.avaterUrl = avaterUrl;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNotCommentOrderNum(int notCommentOrderNum) {
		this.notCommentOrderNum = notCommentOrderNum;
	}

	public void setNotReadMessageNum(int notReadMessageNum) {
		this.notReadMessageNum = notReadMessageNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setPaymentDueNum(int paymentDueNum) {
		this.paymentDueNum = paymentDueNum;
	}

	public void setPaymentRecvNum(int paymentRecvNum) {
		this.paymentRecvNum = paymentRecvNum;
	}

	public void setPaymentRefundNum(int paymentRefundNum) {
		this.paymentRefundNum = paymentRefundNum;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	@Override
	public String toString() {
		// Writes the same nine keys the String constructor reads back, with cardId under idcard;
		// fields that are null are left out, since put with a null value adds no key.
		JSONObject json = new JSONObject();
		try {
			json.put("userID", userID);
			json.put("nickName", nickName);
			json.put("avaterUrl", avaterUrl);
			json.put("token", token);
			json.put("expiredTime", expiredTime);
			json.put("phoneNumber", phoneNumber);
			json.put("gender", gender);
			json.put("createTime", createTime);
			json.put("idcard", cardId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return NBSJSONObjectInstrumentation.toString(json);
	}

}
