/*
 * Event object with one boolean flag that its receivers read for management mode.
 */
package com.melrovel.design.mydesign.model;

public class MyDesignManageProductEvent {
    public boolean isManaging; // 用于进入管理状态、结束管理状态
}
