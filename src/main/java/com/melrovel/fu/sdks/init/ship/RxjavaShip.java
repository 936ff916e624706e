/*
 * Sets RxJava's global error handler to log each error's message, without its stack trace, under
 * the "rxjava2" tag.
 */
package com.melrovel.fu.sdks.init.ship;

import com.melrovel.utils.Utils;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Rxjava的初始化
 */
public class RxjavaShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        RxJavaPlugins.setErrorHandler((errorConsumer)->{
            Utils.getLogUtils().logErrorWithTag("rxjava2",errorConsumer.getMessage());
        });
    }
}
