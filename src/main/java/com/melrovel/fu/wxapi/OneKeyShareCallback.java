/*
 * ShareSDK action listener that only logs outcomes. Success logs the result map and a success
 * line, failure prints the stack trace and logs a failure line, and cancel logs a cancel line.
 */
package com.melrovel.fu.wxapi;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OneKeyShareCallback implements
        cn.sharesdk.framework.PlatformActionListener {
    
    @Override
    public void onComplete(Platform plat, int action,
            HashMap<String, Object> res) {
        // The result map must not be null, since toString is called on it directly.
        Log.d(getClass().getSimpleName(), res.toString());
        Log.i("share", "----------- 分享成功 ---------------");
    }

    @Override
    public void onError(Platform plat, int action,
            Throwable t) {
        t.printStackTrace();
        Log.i("share", "----------- 分享失败 " + "---------------");
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Log.i("share", "----------- 分享取消 " + "---------------");
    }
}
