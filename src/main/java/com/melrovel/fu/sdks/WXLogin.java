package com.melrovel.fu.sdks;

import android.text.TextUtils;

import com.melrovel.share.ShareUtils;
import com.melrovel.utils.WeChatUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

/**
 * Starts a WeChat authorization request and delivers its result to one pending listener. login
 * stores the listener and a random state string. handleResponse accepts only a login response
 * whose state matches, and then clears the listener.
 */
public class WXLogin {
    private static LoginListener listener;
    //用来标记状态,防回调
    private static String state;

    public static boolean isWeChatAvailable() {
        return WeChatUtils.getWeChatApi().isWXAppInstalled() && ShareUtils.isWXAppSupportApi(WeChatUtils.getWeChatApi());
    }

    public static boolean login(LoginListener listener) {
        WXLogin.listener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The random suffix makes it unlikely that two requests share a state, so a response to an
        // earlier request fails the equality check in handleResponse.
        req.state = state = "wxlogin" + new SecureRandom().nextInt();
        return WeChatUtils.getWeChatApi().sendReq(req);
    }

    public static boolean handleResponse(BaseResp baseResp) {
        //用于登录
        if (baseResp.getType() == 1) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case 0://正常操作
                    // The callback fires only when a listener is set and the response carries the
                    // state of the latest login call.
                    if (listener != null && !TextUtils.isEmpty(state) && state.equals(resp.state)) {
                        listener.onComplete(resp.code);
                    }
                    break;
                case -2://取消
                // Cancel, deny and every other error all pass the raw errCode to onError.
                case -4://拒绝
                    if (listener != null && !TextUtils.isEmpty(state) && state.equals(resp.state)) {
                        listener.onError(resp.errCode);
                    }
                    break;
                default://其他
                    if (listener != null && !TextUtils.isEmpty(state) && state.equals(resp.state)) {
                        listener.onError(resp.errCode);
                    }
                    break;
            }
            // The listener is cleared for every login response, matched or not, so a repeated
            // response for the same request reaches no one.
            listener = null;
            return true;
        }
        // Responses of any other type return false and leave the listener untouched.
        return false;
    }

    //------------------------------登录监听器------------------------------//
    public interface LoginListener {
        void onComplete(String response);

        void onError(int errorCode);
    }
}
