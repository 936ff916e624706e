package com.melrovel.app.lib.ui.indexablerv.database;

import android.database.Observable;

/**
 * 观察者模式：头布局数据的被观察者
 */
public class HeaderFooterDataObservable extends Observable<HeaderFooterDataObserver> {

}
