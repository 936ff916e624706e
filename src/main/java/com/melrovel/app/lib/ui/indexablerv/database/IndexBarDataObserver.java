package com.melrovel.app.lib.ui.indexablerv.database;

/**
 * 索引改变的观察者
 */
public class IndexBarDataObserver {

}
