package com.melrovel.base.net;

import com.android.volley.VolleyError;

/**
 * 网络请求的回调
 */
public interface Callback {

    /**
     * 网络请求成功
     *
     * @param response 返回的数据
     */
    void onSuccess(String response);

    /**
     * 网络请求失败
     */
    void onFail(VolleyError error);
}
