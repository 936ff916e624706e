package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base;

import android.app.Activity;

/**
 * 前后台切换规则
 */
public interface IRule {
    /**
     * 进入前台时执行
     */
    void onEnterForeground(Activity activity);

    /**
     * 进入后台时执行
     */
    void onEnterBackground(Activity activity);

    /**
     * 执行销毁
     *
     * @param activity 销毁的activity
     */
    void onActivityDestroyed(Activity activity);
}
