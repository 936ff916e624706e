/*
 * Carries one error from a request or parse step in two codes: errCode holds the server's code and
 * byErrCode a local category from the constants below, while errMsg and errData hold text.
 * Constructors pick the source: a local code looks up its message, a bare message marks it for
 * display with ERROR_2_SHOW, and a JSON object is parsed for code, message and data. Setters
 * return the instance so calls can be chained.
 */
package com.melrovel.fu.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class BYError {

    public final static int BAD_NETWORK = 1;// 网络不稳定，请稍后再试！
    public final static int NETWORK_NO_CONNECTION = 2;// 网络没有连接
    public final static int NETWORK_TIMEOUT = 3;// 网络超时

    public final static int REQUEST_FAIL = 4;// 请求失败!
    public final static int PARSER_RESPONSE_FAIL = 5;// 服务器返回数据解析失败
    public final static int PARSER_ERROR_MESSAGE_FAIL = 6;// 错误信息解析异常
    public final static int REQUEST_PARAMS_ERROR = 7;// 请求参数错误,可能未初始化异常
    public final static int NO_LOGIN_ERROR = 8;// 未登录!请登录后再操作!
    public final static int ILLEGAL_STATE_ERROR = 9;// 状态异常
    public final static int ILLEGAL_ARGUMENTS_ERROR = 10;// 请求参数异常
    public final static int SERIALIZABLE_ERROR = 11;// 序列化出错
    public final static int DECODE_ERROR = 12;// 解码出错
    public final static int USER_INFO_INVALID = 13;// 用户信息校验失败
    public final static int SERIALIZE_ADDRESS_LIST_ERROR = 14;// 解析地址列表出错
    public final static int SERIALIZE_PROVINCE_LIST_ERROR = 15;// 解析省份列表出错
    public final static int SERIALIZE_CITY_LIST_ERROR = 16;// 解析城市列表出错
    public final static int SERIALIZE_AREA_LIST_ERROR = 17;// 解析地区列表出错
    public final static int AVATAR_DOWNLOAD_ERROR = 18;// 头像下载出错

    public static final int ERROR_2_SHOW = -1;// 需要页面显示errMsg中的错误

    /**
     * Server-side codes, in the range errCode holds rather than the small local constants above.
     */
    public final static int SERVER_ERROR_CODE_USER_NO_REGISTER = 208103;// 未注册用户
    public static final int SERVER_ERROR_CODE_USER_HAS_REGISTED = 208101;// 用户已经注册
    public static final int SERVER_ERROR_CODE_TOKEN_REFRESH_FAIL = 200000;// token刷新失败

    // 服务器返回的真实错误码
    private int errCode;

    // 服务器返回的真实错误信息
    private String errMsg = "";

    //服务器返回的data中的错误数据,一般为json对象
    private String errData = "";

    // 自定义错误码,针对一般无网络连接、超时、访问网络失败这些错误,定义了一套统一自定义错误码
    private int byErrCode;

    /**
     * Leaves both codes 0, which matches none of the local constants, and errMsg and errData as
     * empty strings.
     */
    public BYError() {
    }

    /**
     * Fills errMsg from the error table (com.melrovel.base.net.BYError) for this code. If the lookup returns null, errMsg
     * keeps its default.
     */
    public BYError(int byErrCode) {
        this.byErrCode = byErrCode;
        com.melrovel.base.net.BYError error = new com.melrovel.base.net.BYError().loadError(this.byErrCode);
        if(error != null){
            this.setErrMsg(error.getMessage());
        }

    }

    /**
     * byErrCode stays 0 here, so e.g. new BYError(200000, msg) has only the server code set.
     */
    public BYError(int errCode, String errMsg) {
        super();
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public BYError(String errMsg) {
    	super();
        this.byErrCode = ERROR_2_SHOW;
        this.errMsg = errMsg;
    }

    /**
     * Both code and message must be present and of the right type; if either read fails, including
     * for a null object, neither is stored, errCode stays 0 and byErrCode becomes
     * PARSER_ERROR_MESSAGE_FAIL with that code's table message.
     */
    public BYError(JSONObject errJs) {
        try {
            int code = errJs.getInt("code");
            String msg = errJs.getString("message");
            this.setErrCode(code);
            this.setErrMsg(msg);
            // data is optional and must be a JSON object; an array or string throws inside the
            // inner try, leaving errData empty while code and message are kept.
            if(errJs.has("data")){
                try{
                    JSONObject jsonObject = errJs.getJSONObject("data");
                    String errDataStr = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
                    this.setErrData(errDataStr);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.byErrCode = PARSER_ERROR_MESSAGE_FAIL;
            com.melrovel.base.net.BYError error = new com.melrovel.base.net.BYError().loadError(this.byErrCode);
            if(error != null){
                this.setErrMsg(error.getMessage());
            }
        }
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Returns this so setters can be chained.
     */
    public BYError setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public BYError setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public String getErrData() {
        return errData;
    }

    public BYError setErrData(String errData) {
        this.errData = errData;
        return this;
    }

    public int getByErrCode() {
        return byErrCode;
    }

    public BYError setByErrCode(int byErrCode) {
        this.byErrCode = byErrCode;
        return this;
    }

    @Override
    public String toString() {
        return "BYError [errCode=" + errCode + ", errMsg=" + errMsg + ", errData=" + errData + ", byErrCode=" + byErrCode + "]";
    }
}
