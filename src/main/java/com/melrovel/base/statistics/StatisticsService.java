/*
 * Posts a JSON string to a URL that arrives in the same intent, as a background IntentService with
 * no caching or retrying. A caller starts it with ACTION_UPLOAD, with the body under EXTRA_PARAM
 * and the target under EXTRA_URL. onHandleIntent copies the URL into a static field and hands the
 * body to postStatistics, which builds a fresh HTTP client for each request. IntentService handles
 * intents one at a time on its worker thread, so each request sets the static URL just before the
 * post reads it.
 */
package com.melrovel.base.statistics;

import android.app.IntentService;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 最底层的数据上报。不负责数据的缓存策略，负责发送数据
 *
 */
public class StatisticsService extends IntentService {

    public static final String ACTION_UPLOAD = "service.action.upload";
    public static final String EXTRA_PARAM = "service.extra.param";
    public static final String EXTRA_URL = "service.extra.url";

    /**
     * Shared by all instances and overwritten by every incoming intent, with null when the extra
     * is missing; postStatistics reads it, so it must be set before the post is built.
     */
    private static String uploadUrl;

    public StatisticsService() {
        super("UploadStatisticsService");
    }

    private void upload(String json) {
        postStatistics(json);
    }

    /**
     * 发送统计数据
     */
    private int postStatistics(String json) {
        // Stays 0 when any step of the request throws, so 0 means no HTTP status was received.
        int statusCode = 0;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(uploadUrl);
            StringEntity entity = new StringEntity(json, "UTF-8");
            httpPost.setEntity(entity);

            HttpResponse httpResponse;
            if (!(httpClient instanceof HttpClient)) {
                httpResponse = httpClient.execute(httpPost);
            } else {
                httpResponse = NBSInstrumentation.execute((HttpClient) httpClient, httpPost);
            }

            // 解析返回的结果
            String responseStr = EntityUtils.toString(httpResponse.getEntity()); // 获取返回数据
            responseStr = responseStr.toLowerCase();
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing the connections of this call's own client.
            httpClient.getConnectionManager().shutdown();
        }
        return statusCode;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            uploadUrl = intent.getStringExtra(EXTRA_URL);
            if (ACTION_UPLOAD.equals(action)) {
                final String json = intent.getStringExtra(EXTRA_PARAM);
                upload(json);
            }
        }
    }
}
