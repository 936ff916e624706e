package com.melrovel.app.lib.ui.indexablerv.database;

import android.database.Observable;

/**
 * 观察者模式：侧边Bar的被观察者
 */
public class IndexBarDataObservable extends Observable<IndexBarDataObserver> {

}
