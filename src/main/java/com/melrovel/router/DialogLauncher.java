package com.melrovel.router;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.fu.publiclib.web.DialogH5WebActivity;

/**
 * 弹窗形式页面的启动入口
 */
public class DialogLauncher {

    /**
     * Opens the web page in DialogH5WebActivity, which reads the url from "mUrl" and the title
     * from "page_title".
     */
    public static void startDialogWeb(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, DialogH5WebActivity.class);
        intent.putExtra("mUrl", url);
        intent.putExtra("page_title", title);
        activity.startActivity(intent);
    }
}
