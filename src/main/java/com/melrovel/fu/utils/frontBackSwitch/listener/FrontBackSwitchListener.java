/*
 * Callback for app-wide foreground and background switches, with no activity passed.
 */
package com.melrovel.fu.utils.frontBackSwitch.listener;

public interface FrontBackSwitchListener {
    void onForeground();
    void onBackground();
}
