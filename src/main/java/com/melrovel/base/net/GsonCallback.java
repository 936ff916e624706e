/*
 * BaseCallback whose parseJson turns the data string into an instance of the given class with Gson
 * through GsonUtils.
 */
package com.melrovel.base.net;

import com.blankj.utilcode.util.GsonUtils;

/**
 * 网络请求数据解析类
 */
@Deprecated
public abstract class GsonCallback<T> extends BaseCallback<T> {

    protected Class<T> mClazz;

    public GsonCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    protected T parseJson(String data) throws Exception {
        return GsonUtils.fromJson(data, mClazz);
    }
}
