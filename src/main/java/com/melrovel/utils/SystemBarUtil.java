package com.melrovel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下时，给view加上状态栏高度的上边距
 */
public class SystemBarUtil {

    public static void fitStatusBar(View view) {
        if (view == null) {
            return;
        }
        fitStatusBar(view.getContext(), view);
    }

    public static void fitStatusBar(Context context, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 状态栏透明，页面内容延伸到状态栏下；alpha为状态栏上黑色遮罩的不透明度(0-1)
     */
    public static void setStatusBarAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
        window.setStatusBarColor(Color.argb(a, 0, 0, 0));
    }

    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        StatusBarUtil.setStatusBarDarkFont(activity, lightMode);
    }

    public static boolean isFullScreen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 设置窗口内容区域（android.R.id.content）的背景色
     */
    public static void setContentBackgroundColor(Window window, int color) {
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            content.setBackgroundColor(color);
        } else {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
