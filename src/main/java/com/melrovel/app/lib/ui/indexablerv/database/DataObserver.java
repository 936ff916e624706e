package com.melrovel.app.lib.ui.indexablerv.database;

/**
 * 注册观察者，通知观察者在特定条件下改变
 */
public class DataObserver {
    /**
     * 当观察者观察的数据源发生改变，此方法会被调用
     */
    public void onChanged() {
        // Do nothing
    }



}
