/*
 * Holds one process-wide ShareResultListener behind static methods; the instance is created lazily
 * by the holder class on first use, setListener replaces any previous listener and clearListener
 * drops it, so getListener returns null until one is set.
 */
package com.melrovel.share;

public class ShareResultListenerManager {

    private ShareResultListener listener;

    private static class SingletonHolder {
        private static ShareResultListenerManager instance = new ShareResultListenerManager();
    }

    private static ShareResultListenerManager getInstance() {
        return SingletonHolder.instance;
    }

    public static ShareResultListener getListener() {
        if (getInstance().listener == null){
            return null;
        }else{
            return getInstance().listener;
        }
    }

    public static void clearListener(){
        getInstance().listener = null;
    }

    public static void setListener(ShareResultListener resultListener) {
        getInstance().listener = resultListener;
    }

}
