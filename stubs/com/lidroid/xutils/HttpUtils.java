// Stand-in for xUtils 2 (com.lidroid.xutils): sends requests over HttpURLConnection on a background thread, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int retryCount = 3;
    private int soTimeout = 15 * 1000;
    private int connectTimeout = 15 * 1000;

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final RequestParams p = params != null ? params : new RequestParams();
        if (callBack != null) {
            callBack.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpException failure = null;
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        final ResponseInfo<String> info = request(method, url, p);
                        if (callBack != null) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess((ResponseInfo<T>) info);
                                }
                            });
                        }
                        return;
                    } catch (HttpException e) {
                        failure = e;
                        break; // the server answered: no retry
                    } catch (IOException e) {
                        failure = new HttpException(e);
                    }
                }
                final HttpException error = failure;
                if (callBack != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
    }

    private ResponseInfo<String> request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        String query = params.getQueryString();
        String fullUrl = url;
        if (!query.isEmpty()) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(soTimeout);
            conn.setRequestMethod(method.name());
            for (String[] header : params.getHeaders()) {
                conn.addRequestProperty(header[0], header[1]);
            }
            String body = params.getFormBody();
            if (method == HttpRequest.HttpMethod.POST && body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + params.getCharset());
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes(params.getCharset()));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return new ResponseInfo<>(bytes.toString(params.getCharset()), code);
        } finally {
            conn.disconnect();
        }
    }
}
