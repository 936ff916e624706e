/*
 * Headless activity that receives WeChat callbacks for incoming messages, mini-program returns,
 * login and sharing, and sends each to the right part of the app. onCreate and onNewIntent pass
 * the intent to the WeChat API. The API then calls onReq or onResp, and the activity finishes
 * right away. onResp tries mini-program results first, then gives login a chance through WXLogin,
 * and only then handles share results. Share outcomes go to a static listener and to the listener
 * held by ShareResultListenerManager. The lifecycle overrides only wrap super calls with NBS
 * performance instrumentation.
 */
package com.melrovel.fu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.fu.fragment.home.JumpUtil;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.share.IShareEventListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.share.WechatInitializer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Public static, so other code assigns it before starting a share; it holds whatever listener
     * was last set and gets the share result code from onResp.
     */
    public static IShareEventListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WXEntryActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The app id comes from WechatInitializer, and no signature check is asked for.
        // handleIntent then hands the callback intent to onReq/onResp of this activity. finish()
        // follows at once because no content view is ever set.
        wxApi = WXAPIFactory.createWXAPI(this, WechatInitializer.getAppId(), false);
        wxApi.handleIntent(this.getIntent(), this);
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in line with the newest callback. The null guard covers a
        // redelivery before wxApi was created.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req == null) {
            return;
        }
        // The type check and the instanceof check together make the cast safe. The message's
        // messageExt string is handed to JumpUtil to open the matching page.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showMessageFromWXReq = (ShowMessageFromWX.Req) req;
            if (showMessageFromWXReq != null) {
                WXMediaMessage wxMsg = showMessageFromWXReq.message;
                if (wxMsg != null) {
                    JumpUtil.jumpToDefaultUrl(WXEntryActivity.this,wxMsg.messageExt);
                }
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        
        // Mini-program returns are handled here and return early, so WXLogin and the share branch
        // never see them.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProram = (WXLaunchMiniProgram.Resp)resp;
            
            String extraData =launchMiniProram.extMsg;
            
            try {
                // extMsg is parsed as JSON. A malformed payload only prints the stack trace, and
                // nothing is opened.
                JSONObject jsonObject = new JSONObject(extraData);
                // Only type 1 is acted on: its value is stored as today's WeChat walk figure, and
                // the walk home screen opens only when WalkUtil reports the save succeeded.
                if (jsonObject.optInt("type") == 1) {
                    if (WalkUtil.saveTodayWxWalk(this, jsonObject.optInt("value"))) {
                        WalkHomeActivity.launch(this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        
        // Login responses get the next look; a true return means WXLogin consumed the response and
        // nothing else runs.
        if (WXLogin.handleResponse(resp)) {
            return;
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // The WeChat error code is mapped to the app's result code. ERR_OK gives 1,
            // ERR_USER_CANCEL gives 2, and any other code (for example a send failure) gives 0.
            // Every case overwrites the starting value.
            int result = 1;
            //微信的分享回调
            int errCode = ((SendMessageToWX.Resp) resp).errCode;
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 分享成功
                    result = 1;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = 2;
                    break;
                default:
                    // 其他错误
                    result = 0;
                    break;
            }

            // Both listeners get the same code. The static one gets it through onShareError even
            // when the code is 1 for success.
            if(shareListener!=null){
                shareListener.onShareError(result);
            }
            if(ShareResultListenerManager.getListener()!=null){
                ShareResultListenerManager.getListener().onShareResult(result);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProram = (WXLaunchMiniProgram.Resp) resp;
            JumpUtil.jumpToDefaultUrl(WXEntryActivity.this, launchMiniProram.extMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS instrumentation, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WXEntryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WXEntryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WXEntryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WXEntryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WXEntryActivity.class.getName());
        super.onStop();
    }
}
