package com.melrovel.app.lib.ui.indexablerv.database;

/**
 * 头布局item数据改变的观察者
 */
public class HeaderFooterDataObserver<T> {

}
