/*
 * Event object that carries a single flag saying whether a channel tab may refresh.
 */
package com.melrovel.design.mydesign.model;

public class DesignProductChannelEvent {
    public boolean isCanRefresh; // tab是否可以刷新
}
