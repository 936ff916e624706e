/*
 * Same as GsonCallback, but parses the data string into the given class with the converter from
 * NetClient.getUtils().
 */
package com.melrovel.base.net;

import com.melrovel.app.lib.net.NetClient;

/**
 * 网络请求数据解析回调
 */
public abstract class GsonCallback2<T> extends BaseCallback<T> {

    protected Class<T> mClazz;

    public GsonCallback2(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    protected T parseJson(String data) throws Exception {
        return NetClient.getUtils().fromJson(data, mClazz);
    }
}
