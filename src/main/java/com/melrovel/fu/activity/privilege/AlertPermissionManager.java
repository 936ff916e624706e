/*
 * Decides whether the app may draw overlay windows, and shows a two-button prompt that sends the
 * user to the system settings for that permission, at most once per seven days. hasAlertPermission
 * uses Settings.canDrawOverlays with the application context on Android 6.0 and later, and a
 * manifest permission check through PermissionUtils below that. Between calls, the state kept is
 * the last prompt dialog and the last-prompt time stored in SharedPrefInfo.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.SharedPrefInfo;

/** 
 *@desc: 悬浮窗权限管理类， 这里主要与权限相关的业务
 */

public class AlertPermissionManager {

    /**
     * Created lazily by getInstance; volatile, so a write made inside the synchronized block is
     * seen by threads that read the field outside it.
     */
    private static volatile AlertPermissionManager instance;
    /**
     * The last prompt shown; kept so a new prompt is not opened while this one is still on screen.
     */
    private Dialog dialog;

    //构造方法私有
    private AlertPermissionManager(){

    }

    /**
     * Returns the stored instance, creating it on the first call that finds the field null.
     */
    public static AlertPermissionManager getInstance(){
        if(instance==null){
            synchronized (FloatPrivilegeManager.class){
                instance=new AlertPermissionManager();
            }
        }
        return instance;
    }

    /**
     * 获取悬浮窗opeation权限
     * @param context
     * @return
     */
    public boolean hasAlertPermission(Context context){
        //6.0 需要调用系统设置界面
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?
                Settings.canDrawOverlays(BYApplication.getAppContext()):
                PermissionUtils.hasPermission(context,android.Manifest.permission.SYSTEM_ALERT_WINDOW);
    }


    /**
     * 提前提示打开悬浮窗权限
     * @param context context
     */
    public void showPreAlertPermissionHint(final Context context){
        // Nothing happens while an earlier prompt is still showing.
        if(dialog==null || !dialog.isShowing()){
            //处理间隔一周不提醒
            long lastHintTimer=SharedPrefInfo.getInstance(context).preAlertPermissionHintTime();
            long cTimer=System.currentTimeMillis();
            // A stored time later than now, e.g. after the device clock was moved back, is
            // replaced with the current time and no prompt is shown, so the seven-day wait
            // restarts from now instead of lasting until the clock catches up.
            if(lastHintTimer>cTimer){
                //上次提示时间大于当前时间，重置为当前时间
                SharedPrefInfo.getInstance(context).setPreAlertPermissionHintTime(cTimer);
                return;
            }
            //如果首次或者大于7天，进行提示
            if(cTimer-lastHintTimer>7* 24*60*60*1000L){
                // The check above uses 7*24*60*60*1000L = 604,800,000 ms, with the L keeping the
                // product in long arithmetic; the prompt appears only when strictly more has
                // passed, e.g. last 1,000 and now 604,801,001 qualifies but 604,801,000 does not.
                dialog= PromptManager.showNoTitleTwoButtonListenerDialog(context, "查看特权金有效期，请开启提醒浮层权限",
                        "取消", new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                dialog.cancel();
                            }
                        }, "去设置", new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                // The positive button closes the prompt, then opens this package's
                                // overlay permission screen on 6.0 and later, or the app details
                                // screen on older versions.
                                dialog.cancel();
                                //去打开app的悬浮窗权限设定页面
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                    Intent settingIntent=new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    settingIntent.setData(Uri.parse("package:"+context.getPackageName()));
                                    context.startActivity(settingIntent);
                                }else{
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                }

                            }
                        });
                dialog.show();
                // The time is saved only after the prompt really appears, so suppressed calls
                // don't restart the seven-day wait.
                SharedPrefInfo.getInstance(context).setPreAlertPermissionHintTime(cTimer);
            }

        }
    }




}
