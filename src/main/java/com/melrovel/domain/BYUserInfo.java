/*
 * Holds one signed-in user's profile, login token and order and message counters, filled from
 * several server JSON shapes. The String constructor and toString use the same nine keys, so
 * toString output can be parsed back into a new instance; userRole, email, loginType and the
 * counters are not part of that text. serializeByLogin and serializeByRequestInfo each overwrite
 * only the fields their response carries and leave the rest as they were. initRelationMap pairs
 * field names with server key names in the map inherited from the base bean. isValid treats the
 * object as signed in only while a non-empty token is held.
 */
package com.melrovel.domain;

import com.melrovel.helper.BYStringHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BYUserInfo extends BYBaseBean implements Serializable {

    /**
     * Values meant for loginType; the class stores and returns the number without checking it
     * against these.
     */
    public static final int LOGIN_TYPE_BY = 0;
    public static final int LOGIN_TYPE_WX = 5;
    public static final int LOGIN_TYPE_QQ = 6;

    private long userID;
    private int gender;
    private String nickName;
    private String avaterUrl;
    private String phoneNumber;
    private String token;
    private String cardId;
    private int loginType;
    private String email;

    /**
     * Counters are written only by serializeByRequestInfo or their setters; missing keys become 0.
     */
    private int paymentDueNum, paymentRecvNum, paymentRefundNum, msgNum, orderNum;

    public int getNotCommentOrderNum() {
        return notCommentOrderNum;
    }

    public void setNotCommentOrderNum(int notCommentOrderNum) {
        this.notCommentOrderNum = notCommentOrderNum;
    }

    private int notCommentOrderNum;
    private int notReadMessageNum;

    public int getNotReadMessageNum() {
        return notReadMessageNum;
    }

    public void setNotReadMessageNum(int notReadMessageNum) {
        this.notReadMessageNum = notReadMessageNum;
    }

    private int userRole;

    private String createTime;
    private long expiredTime;

    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 289362595506198964L;

    public BYUserInfo() {

    }

    /**
     * An empty input leaves every field at its default. Malformed JSON throws in the JSONObject
     * constructor before any field is assigned, so the exception is printed and the object also
     * stays at defaults. Missing keys become 0 or the empty string through the opt getters.
     */
    public BYUserInfo(String json) {
        if (BYStringHelper.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj != null) {
                userID = jsonObj.optLong("userID");
                nickName = jsonObj.optString("nickName");
                avaterUrl = jsonObj.optString("avaterUrl");
                token = jsonObj.optString("token");
                phoneNumber = jsonObj.optString("phoneNumber");
                expiredTime = jsonObj.optLong("expiredTime");
                // The stored key is "idcard", not the field name, matching what toString writes.
                cardId = jsonObj.optString("idcard");
                gender = jsonObj.optInt("gender");
                createTime = jsonObj.optString("createTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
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

    @Override
    protected void initRelationMap() {
        // Each entry maps a field name to its server key, for example phoneNumber to "mobile" and
        // createTime to "creation_time"; cardId, email and the counters have no entry.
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
     * True only when a non-empty token is present, so an object built from empty or tokenless JSON
     * counts as not signed in.
     */
    public boolean isValid() {
        return !BYStringHelper.isEmpty(token);
    }

    /**
     * jsonObj must not be null, because optJSONObject is called on it first. userID is always
     * overwritten, with 0 if "userid" is missing, while the profile and token fields change only
     * when their nested object exists.
     */
    public void serializeByLogin(JSONObject jsonObj) throws JSONException {
        JSONObject userInfoObj, tokenObj;
        // Profile data sits in a nested "userinfo" object and the session in a nested "token"
        // object, each read under its own key.
        userInfoObj = jsonObj.optJSONObject("userinfo");
        tokenObj = jsonObj.optJSONObject("token");

        if (jsonObj != null) {
            setUserID(jsonObj.optLong("userid"));
        }

        if (userInfoObj != null) {
            setCardId(userInfoObj.optString("idcard"));
            setAvaterUrl(userInfoObj.optString("avater_url"));
            setNickName(userInfoObj.optString("nickname"));
            setUserRole(userInfoObj.optInt("userrole"));
            setPhoneNumber(userInfoObj.optString("mobile"));
            setGender(userInfoObj.optInt("gender"));
            setCreateTime(userInfoObj.optString("creation_time"));
        }

        if (tokenObj != null) {
            setToken(tokenObj.optString("token"));
            // Inside the token object the expiry uses the camelCase key, unlike the snake_case
            // keys of the profile object.
            setExpiredTime(tokenObj.optLong("expiredTime"));
        }
    }

    /**
     * Reads a status response: the counters at the top level and the profile under "customer",
     * where the id key is "customer_id". Token, expiredTime and createTime are not touched, so a
     * session set by serializeByLogin survives. Example: {"notPayOrderNum":2} sets paymentDueNum
     * to 2 and every other counter to 0.
     */
    public void serializeByRequestInfo(JSONObject jsonObj) throws JSONException {
        JSONObject customerObj = jsonObj.optJSONObject("customer");

        if (jsonObj != null) {
            setPaymentDueNum(jsonObj.optInt("notPayOrderNum"));
            setPaymentRecvNum(jsonObj.optInt("toReceiveOrderNum"));
            setPaymentRefundNum(jsonObj.optInt("refundNum"));
            setMsgNum(jsonObj.optInt("messageNum"));
            setNotCommentOrderNum(jsonObj.optInt("notCommentOrderNum"));
            setNotReadMessageNum(jsonObj.optInt("notReadMessageNum"));
        }

        if (customerObj != null) {
            setUserID(customerObj.optLong("customer_id"));
            setCardId(customerObj.optString("idcard"));
            setNickName(customerObj.optString("nickname"));
            setAvaterUrl(customerObj.optString("avater_url"));
            setUserRole(customerObj.optInt("userrole"));
            setPhoneNumber(customerObj.optString("mobile"));
            setGender(customerObj.optInt("gender"));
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

    /**
     * Writes the same keys the String constructor reads, so new BYUserInfo(info.toString())
     * restores those nine fields. A JSONException is only printed, and whatever was already added
     * is still returned.
     */
    @Override
    public String toString() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("userID", userID);
            jsonObj.put("nickName", nickName);
            jsonObj.put("avaterUrl", avaterUrl);
            jsonObj.put("token", token);
            jsonObj.put("expiredTime", expiredTime);
            jsonObj.put("phoneNumber", phoneNumber);
            jsonObj.put("gender", gender);
            jsonObj.put("createTime", createTime);
            jsonObj.put("idcard", cardId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return NBSJSONObjectInstrumentation.toString(jsonObj);
    }
}
