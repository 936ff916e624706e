/*
 * Typed outcome of a request: a parsed result on success or a BYError on failure.
 */
package com.melrovel.base.net;

/**
 * 网络回调
 */
public interface BYCallback<T> {

    void onSuccess(T result) throws Exception;

    void onFail(BYError error) throws Exception;
}
