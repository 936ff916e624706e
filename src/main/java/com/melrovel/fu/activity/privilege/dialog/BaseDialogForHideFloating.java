/*
 * Base Dialog that, while it is showing, registers its host activity with the login float,
 * privilege float and alert managers, and unregisters it on dismiss. show and dismiss each call
 * super first and then setFloatingHidden, so the two manager calls pair up for each show/dismiss
 * cycle. The context must be an Activity, because the constructor casts it.
 */
package com.melrovel.fu.activity.privilege.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;

public abstract class  BaseDialogForHideFloating extends Dialog {

    protected Activity activity;

    public BaseDialogForHideFloating(@NonNull Context context) {
        // Theme 0 makes Dialog use the default dialog theme.
        this(context,0);
    }

    public BaseDialogForHideFloating(@NonNull Context context, int themeResId){
        super(context,themeResId);
        bindActivity(context);
    }

    private void bindActivity(Context context){
        // Throws ClassCastException when the context is not an Activity, for example an
        // application context.
        this.activity = (Activity)context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reverses exactly the registrations made in show, for the same activity.
        setFloatingHidden(false);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the registrations happen only once the window has been shown.
        setFloatingHidden(true);
    }

    /**
     * 当前activity界面隐藏浮窗
     * @param isHidden true,隐藏;false,显示
     */
    private void setFloatingHidden(boolean isHidden){
        //隐藏浮窗
        if(isHidden){
            FloatLoginManager.getInstance().addActivity(activity);
            FloatPrivilegeManager.getInstance().registerActivity(activity);
            // Only the show path refreshes recommendations; dismiss has no matching call.
            AlertPrivilegeManager.getInstance().refreshRecommend();
        }else {//显示浮窗
            FloatLoginManager.getInstance().onActivityDestroyed(activity);
            FloatPrivilegeManager.getInstance().unregisterActivity(activity);
        }
    }
}
