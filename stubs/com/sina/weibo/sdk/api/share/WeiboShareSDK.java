// Stand-in for the Weibo share SDK (com.sina.weibo): the Weibo app is not here; each share request is answered as failed (errCode 2).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoWeiboShareAPI();
    }

    private static final class NoWeiboShareAPI implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (activity instanceof IWeiboHandler.Response) {
                final IWeiboHandler.Response handler = (IWeiboHandler.Response) activity;
                final BaseResponse response = new BaseResponse();
                response.errCode = 2;
                response.errMsg = "Weibo is not installed";
                response.transaction = request != null ? request.transaction : null;
                new Handler(Looper.getMainLooper()).post(() -> handler.onResponse(response));
            }
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
