/*
 * Step run on each app-wide foreground or background switch.
 */
package com.melrovel.fu.utils.frontBackSwitch.rule.base;

import android.app.Activity;

public interface IRule {

    void onForeground(Activity ac);//进入前台

    void onBackground(Activity ac);//进入后台
}
