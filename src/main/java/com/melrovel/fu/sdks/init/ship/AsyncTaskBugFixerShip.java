package com.melrovel.fu.sdks.init.ship;

/**
 * AsyncTask初始化：在主线程上先加载AsyncTask，使其内部Handler绑定主线程
 */
public class AsyncTaskBugFixerShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
