// Stand-in for xUtils 2 (com.lidroid.xutils): the app's second HttpUtils; sends requests as HttpUtils does.
package com.lidroid.xutils;

public class HttpUtils_2 extends HttpUtils {

    @Override
    public HttpUtils_2 configRequestRetryCount(int count) {
        super.configRequestRetryCount(count);
        return this;
    }

    @Override
    public HttpUtils_2 configSoTimeout(int timeout) {
        super.configSoTimeout(timeout);
        return this;
    }
}
