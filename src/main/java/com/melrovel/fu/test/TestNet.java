/*
 * Simulates a network call for tests: post delivers a fixed success value or a fixed error to a
 * GsonCallback after a one-second delay.
 */
package com.melrovel.fu.test;

import android.os.Handler;

import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.utils.net.GsonCallback;

public class TestNet<T> {

    public static final int NET_DELAY = 1000; //模拟网络延迟1S时间
    /**
     * Created with the no-argument constructor when the class loads, so callbacks run on the
     * looper of the thread that first loads TestNet.
     */
    public static final Handler H = new Handler();
    public static final BYError ERROR_BAD_NETWORK = new BYError(1);
    private T data;
    private BYError error;

    public TestNet(T data) {
        this.data = data;
    }

    public TestNet(BYError error) {
        this.error = error;
    }


    //模拟发送网络请求
    public void post(final GsonCallback<T> callback, String tag, String... params) {
        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Data is checked first, and an instance with neither data nor error never calls
                // the callback. The tag and params arguments are ignored.
                if (data != null) {
                    callback.onSuccess(data);
                } else if (error != null) {
                    callback.onFail(error);
                }
            }
        }, NET_DELAY);
    }

}
