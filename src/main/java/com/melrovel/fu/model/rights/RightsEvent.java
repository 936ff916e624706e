package com.melrovel.fu.model.rights;

/**
 * Both flags default to false, so an event created without setting them means hide.
 */
public class RightsEvent {
    /**
     * 是否是从 index 页面登录过后再显示
     */
    public boolean isFromIndexLogin;

    /**
     * 示显隐藏不同场景 标识
     * true:显示
     * false:消失
     */
    public boolean willShow;
}
