/*
 * Carries one public flag telling listeners whether the login-gift popup is on screen.
 */
package com.melrovel.fu.model.home;

/**
 * function:首页“登录送好礼”弹窗显示监听
 *
 */
public class HomeLoginEvent {
    public boolean isShowing;
}
