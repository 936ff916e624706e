/*
 * Turns JSON messages from web pages into calls on an OnActionParseListener. parseJson gives a
 * non-empty routerUrl priority, and otherwise dispatches on the "method" name with its "values"
 * object. It returns true only when a branch handled the message. Unknown methods, bad JSON and
 * any exception give false. For the login-info action it builds a javascript: call that passes the
 * logged-in user's details back to a page callback.
 */
package com.melrovel.fu.publiclib.web;

import android.text.TextUtils;
import android.util.Log;

import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.H5WebShareBean;
import com.melrovel.fu.model.H5WebShareSingleBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS动作解析类
 */
@NBSInstrumented
public class NewActionParser extends ActionParser {

    /**
     * Kept as the subtype so onCallRouter and onCallShareNew can be called. The parent is given
     * the same object.
     */
    private OnActionParseListener actionListener;

    public interface OnActionParseListener extends ActionParser.OnActionParseListener{
        void onCallShareNew(H5WebShareBean bean);

        void onCallRouter(String routerUrl);
    }

    /**
     * JS动作和方法的对应表
     * Javascript动作
     */
    public interface JSActionName {
        /**
         * 设置标题
         */
        String SET_TITLE = "web_setTitle";
        /**
         * 分享弹窗
         */
        String SHARE = "web_share";

        /**新版分享接口*/
        String SHARE_NEW = "web_shareNew";
        String CARVE = "web_carve";
        /**
         * 关闭
         */
        String CLOSE = "web_close";
        /**
         * 打开大图
         */
        String SHOW_PICTURES = "web_showPictures";

        /**
         * 获取用户信息
         */
        String GET_LOGIN_INFO="web_getLoginInfo";

        /**分享单个*/
        String SHARE_SINGLE = "web_shareSingle";
    }

    public NewActionParser(OnActionParseListener actionListener) {
        super(actionListener);
        this.actionListener = actionListener;
    }

    /**
     * Returns null for an empty callback name. Otherwise callback cb yields
     * javascript:cb('{...}'), with the user JSON inside single quotes.
     */
    private static String createWebNeedUserInfoMethod(String callback) {
        if (TextUtils.isEmpty(callback)) {
            return null;
        }

        String method = "javascript:" + callback + "('" + getUserInfoStringForWeb() + "')";
        return method;
    }

    private static String getUserInfoStringForWeb() {

        // A logged-out user yields an empty string, so the page receives cb('').
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            return "";
        }

        UserInfo userInfo = LoginUser.getInstance(BYApplication.getContext()).getUserInfo();
        String uid = userInfo.userID;
        String token = LoginUser.getInstance(BYApplication.getContext()).getToken();

        // Joined in the order nickname, avatar url, user id, mobile. A null field appears as the
        // text null.
        String userInfoStr = userInfo.nickname + ","
                + userInfo.avaterUrl + ","
                + userInfo.userID + ","
                + userInfo.mobile;

        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            // token and userinfo are URL-encoded in UTF-8, e.g. a comma becomes %2C and a space
            // becomes +. uid is stored as is. If a put fails, later keys are skipped and the
            // partial object is still returned.
            object.put("token", URLEncoder.encode(token, "UTF-8"));
            object.put("userinfo", URLEncoder.encode(userInfoStr, "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

       return NBSJSONObjectInstrumentation.toString(object);
    }

    public boolean parseJson(String value) {
        try {
            JSONObject object = new JSONObject(value);
            // A non-empty routerUrl wins over any method in the same message.
            String routeUrl = object.optString("routerUrl");
            if(!TextUtils.isEmpty(routeUrl)){
                actionListener.onCallRouter(routeUrl);
                return true;
            }

            String action = object.optString("method");
            // values may be null. Branches that read it without a check then throw, and the catch
            // returns false.
            JSONObject values = object.optJSONObject("values");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(JSActionName.SET_TITLE)) {
                    String title = values.optString("title");
                    actionListener.onCallSetTitle(title);
                    return true;
                } else if (action.equals(JSActionName.SHARE)) {
                    actionListener.onCallShareWindow();
                    return true;
                } else if (action.equals(JSActionName.SHARE_NEW)) {
                    Object bean_values = values;
                    // values is turned back into JSON text and parsed by Gson into the share bean.
                    if (bean_values instanceof JSONObject) {
                        bean_values = NBSJSONObjectInstrumentation.toString((JSONObject) values);
                    } else {
                        bean_values = values.toString();
                    }
                    H5WebShareBean bean = NBSGsonInstrumentation.fromJson(new Gson(), (String) bean_values, H5WebShareBean.class);
                    actionListener.onCallShareNew(bean);
                    return true;
                } else if (action.equals(JSActionName.CLOSE)) {
                    actionListener.onCallClose();
                    return true;
                } else if (action.equals(JSActionName.SHOW_PICTURES)) {
                    ArrayList<String> imageList = new ArrayList<String>();
                    // Stays -1 when no image is selected. With several selected, the last wins,
                    // e.g. flags false,true,true give 2. A missing imgSrc or selected key throws,
                    // and the whole message returns false.
                    int loadIndex = -1;
                    JSONArray jsonture = values.getJSONArray("images");
                    for (int i = 0; i < jsonture.length(); i++) {
                        JSONObject jsonobject = jsonture.getJSONObject(i);
                        imageList.add(jsonobject.getString("imgSrc"));
                        if (jsonobject.getBoolean("selected")) {
                            loadIndex = i;
                        }
                    }
                    actionListener.onCallShowBigImage(imageList, loadIndex);
                    return true;
                } else if (JSActionName.GET_LOGIN_INFO.equals(action)&&values!=null&& actionListener !=null) {
                    String callBack= values.optString("callback");
                    // An empty callback name passes null to the listener.
                    actionListener.onCallGetLoginInfo(createWebNeedUserInfoMethod(callBack));
                    return true;
                } else if (JSActionName.SHARE_SINGLE.equals(action)&&values!=null&&actionListener!=null) {/*web 单个分享*/
                    Object bean_values = values;
                    if (bean_values instanceof JSONObject) {
                        bean_values = NBSJSONObjectInstrumentation.toString((JSONObject) values);
                    } else {
                        bean_values = values.toString();
                    }
                    H5WebShareSingleBean bean = NBSGsonInstrumentation.fromJson(new Gson(), (String) bean_values, H5WebShareSingleBean.class);
                    actionListener.onShareSingle(bean);
                    return true;
                }
            }
        } catch (Throwable t) {
            // Malformed JSON and any error inside a branch are logged and reported as not handled.
            t.printStackTrace();
            Log.d("ActionParser", "wrong json data :" + value);
        }
        return false;
    }
}
