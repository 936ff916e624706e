/*
 * Plain data holder pairing a status text with the link it should jump to.
 */
package com.melrovel.fu.fragment.home.model;

public class ValueCheckStatusModel {
    public String routerUrl; // 跳转链接
    public String tipStr; // 状态文案
}
