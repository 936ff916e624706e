/*
 * Counts each OkHttp request by host and path as a success or failure in NetReportManager, letting
 * ignored hosts pass through without a record.
 */
package com.melrovel.netreport.interceptor;

import com.melrovel.netreport.NetReportManager;
import com.melrovel.netreport.filter.UrlFilter;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetReportInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        //网络请求
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String host = httpUrl.host();

        //被过滤的host
        if (UrlFilter.isIgnoredHost(host)) {
            return chain.proceed(request);
        }
        String relativePath = getRelativePath(httpUrl);

        // A thrown exception counts as an error only while the device reports a connection, and it
        // is rethrown unchanged to the caller.
        try {
            Response response = chain.proceed(request);
            // isSuccessful is true only for codes 200 to 299, so a 404 or 500 reply is recorded as
            // an error while still being returned.
            NetReportManager.getInstance().recordRequest(host, relativePath, response.isSuccessful());
            return response;
        } catch (Exception e) {

            //检测网络状态
            if (NetworkUtils.isConnected()) {
                //有网络，才统计
                NetReportManager.getInstance().recordRequest(host, relativePath, false);
            }
            //抛出异常
            throw e;
        }
    }

    /**
     * 获取路径（去掉开头的'/'）
     */
    private String getRelativePath(HttpUrl httpUrl) {
        // OkHttp's encoded path starts with '/', so '/api/v1/list' becomes 'api/v1/list' and the
        // root path '/' becomes an empty string.
        String relativeUrl = httpUrl.encodedPath();
        if (relativeUrl.startsWith("/")) {
            relativeUrl = relativeUrl.replaceFirst("/", "");
        }
        return relativeUrl;
    }
}
