package com.melrovel.fu.activity.base;

/**
 * 类名：BYWebViewActivity
 * 描述：包含webview的Activity
 **/
public abstract class BYWebViewActivity extends BYActivity {
    
}
