/*
 * Builds the app's OkHttp client with fixed timeouts of 10 seconds to connect and 15 to write and
 * read. It adds an optional custom DNS resolver and a request-reporting interceptor. The finished
 * builder then goes to the NBS OkHttp instrumentation helper, whose result is returned.
 */
package com.melrovel.net;

import android.content.Context;

import com.melrovel.net.dns.OkHttpDns;
import com.melrovel.netreport.interceptor.NetReportInterceptor;
import com.melrovel.utils.SharedPrefConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@NBSInstrumented
final class DefaultOkHttpClientFactory {

    public static OkHttpClient createClient(Context context) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);

        // The custom resolver is installed only when the stored HTTP-DNS switch is not off;
        // otherwise OkHttp keeps its default resolver.
        if (!SharedPrefConfig.getInstance(context).isHttpDnsOff()) {
            clientBuilder.dns(new OkHttpDns());
        }

        clientBuilder.addInterceptor(new NetReportInterceptor());
        return NBSOkHttp3Instrumentation.builderInit(clientBuilder);
    }
}
