package com.melrovel.fu.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melrovel.ui.BYMyToast;
import com.tencent.tauth.Tencent;

/**
 * 类名：BYBaseActivity
 * 描述：app页面的基类，在com.melrovel.base.activity.BYBaseActivity(布局/数据/事件三段式、侧滑返回、
 * 页面统计、键盘处理)之上加上提示toast、隐藏键盘、防重复点击和QQ授权回调
 **/
public abstract class BYBaseActivity extends com.melrovel.base.activity.BYBaseActivity {

    /**
     * setSingleClick发给handler的消息，handler收到后恢复msg.obj那个view的点击
     */
    public static final int MSG_RESTORE_CLICK = 1000;

    /**
     * 防重复点击的时长
     */
    private static final long SINGLE_CLICK_DELAY = 1000L;

    /**
     * qq授权登录的实例，授权结果在onActivityResult里交给它
     */
    private Tencent tencent;

    @Override
    protected void preInitHook(Bundle savedInstanceState) {
        preInitHook();
    }

    /**
     * setLayout之前的初始化，子类按需重写
     */
    protected void preInitHook() {
    }

    public void showToast(int resId) {
        BYMyToast.makeToast(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            BYMyToast.makeToast(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            BYMyToast.makeToast(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * view暂时不可点击，一段时间后handler收到MSG_RESTORE_CLICK再恢复
     */
    protected void setSingleClick(Handler handler, View view) {
        if (handler == null || view == null) {
            return;
        }
        view.setClickable(false);
        Message msg = handler.obtainMessage(MSG_RESTORE_CLICK, view);
        handler.sendMessageDelayed(msg, SINGLE_CLICK_DELAY);
    }

    /**
     * 记下qq授权实例，授权页返回时把结果交给它
     */
    public void addTencentCallback(Tencent tencent) {
        this.tencent = tencent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
