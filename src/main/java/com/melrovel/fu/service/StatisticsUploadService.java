/*
 * Uploads statistics records to a server over HTTP from a background IntentService. Static
 * starters check network availability, pack a payload, a certificate and a target URL into an
 * Intent, and start the service. onHandleIntent copies the certificate and URL into static fields
 * and routes by action to the batch, single or DNS upload path, each ending in postStatistic.
 * postStatistic reads those fields and leaves the lowercased reply in responseBody, which
 * isBatchUploaded inspects right after the call, so the fields must be set before any post.
 */
package com.melrovel.fu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.constants.StatisticsUrl;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.database.dao.StatisticDao;
import com.melrovel.fu.domain.statistic.StatisticBean;
import com.melrovel.fu.model.ApiIpList;
import com.melrovel.fu.utils.certificate.CertificateHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class StatisticsUploadService extends IntentService {

    private static final String ACTION_UPLOAD_ST = "service.action.upload";
    private static final String ACTION_BATCH_UPLOAD_ST = "service.action.batch_upload";
    private static final String ACTION_REGISTER_ST = "service.action.dns";

    private static final String EXTRA_PARAM = "service.extra.param";
    private static final String EXTRA_CER = "service.extra.cer";
    private static final String EXTRA_URL = "service.extra.url";
    private static final String EXTRA_URL_REGISTER = "service.extra.rob.url";

    /**
     * Shared by the upload paths: url and certificate are set per intent in onHandleIntent, and
     * responseBody holds the reply of the latest postStatistic.
     */
    private static String url;
    private static String certificate;
    private static String responseBody;

    public StatisticsUploadService() {
        super("UploadStatisticsService");
    }

    /**
     * Queues a report of the address that robUrl resolves to; nothing is queued when offline or
     * when robUrl is null, and the target is the log-put-ip URL, not the plain log-put URL.
     */
    public static void startDnsUpload(Context context, String baseSt,
            String robUrl) {

        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            return;
        }

        if (robUrl == null) {
            return;
        }

        Intent intent = new Intent(context, StatisticsUploadService.class);
        intent.setAction(ACTION_REGISTER_ST);
        intent.putExtra(EXTRA_PARAM, baseSt);
        intent.putExtra(EXTRA_CER, CertificateHelper.getCertificate());
        intent.putExtra(EXTRA_URL, StatisticsUrl.buildLogPutIpUrl());
        intent.putExtra(EXTRA_URL_REGISTER, robUrl);
        context.startService(intent);
    }

    public static void startBatchUpload(Context context,
            ArrayList<StatisticBean> param) {

        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            return;
        }

        if (param == null) {
            return;
        }

        // Records leave the local store before upload; uploadBatch saves them back when the server
        // does not confirm, so only a confirmed batch stays deleted.
        StatisticDao.getInstance(context).delete(param);

        Intent intent = new Intent(context, StatisticsUploadService.class);
        intent.setAction(ACTION_BATCH_UPLOAD_ST);
        intent.putExtra(EXTRA_PARAM, (Serializable) param);
        intent.putExtra(EXTRA_CER, CertificateHelper.getCertificate());
        intent.putExtra(EXTRA_URL, StatisticsUrl.buildLogPutUrl());
        context.startService(intent);
    }

    private void uploadBatch(Serializable param) {

        ArrayList<StatisticBean> statistics = (ArrayList<StatisticBean>) param;

        StringBuilder builder = new StringBuilder();

        for (StatisticBean s : statistics) {
            builder.append(s.getInfo()).append("||");
        }

        try {
            // The separator check skips posting: an empty list leaves the builder empty
            // (lastIndexOf gives -1), and a single record with empty info gives "||" at index 0,
            // so neither is posted or saved back.
            if (builder.lastIndexOf("||") > 0 && !isBatchUploaded(builder)) {
                saveStatistics(statistics);
            }
        } catch (Exception e) {
        }
    }

    private void uploadStatistic(String param) {
        postStatistic(param);
    }

    private void uploadDnsInfo(String baseSt, String param_url) {

        String ip = BYNetworkHelper.resolveHostAddress(param_url);
        // Skips the report when the host cannot be resolved or resolves to one of the known API
        // addresses, so only other resolutions are sent.
        if (TextUtils.isEmpty(ip)
                || !isNotInApiIpList(ip)) {
            return;
        }

        // With baseSt "k=v" and host "h", the body becomes "k=v&url=h&dnsip=" followed by the
        // resolved address.
        StringBuilder sb = new StringBuilder(baseSt);
        sb.append("&").append("url=").append(param_url).append("&")
                .append("dnsip=").append(ip);

        postStatistic(sb.toString());
    }

    private static void saveStatistics(ArrayList<StatisticBean> statistics) {
        StatisticDao.getInstance(BYApplication.getAppContext()).saveList(statistics);
    }

    private boolean isBatchUploaded(StringBuilder param) {

        // Drops the trailing separator: records a and b build "a||b||" and are posted as "a||b".
        String content = param.substring(0, param.lastIndexOf("||"));

        // Counts as uploaded only when the status is 200 and the reply contains both "success" and
        // "1"; a post that throws returns 0 and so counts as not uploaded.
        return 200 == postStatistic(content)
                && !TextUtils.isEmpty(responseBody)
                && responseBody.contains("success")
                && responseBody.contains("1");
    }

    // True when the ip is non-empty and not one of the known API addresses
    private boolean isNotInApiIpList(String ip) {

        boolean result = true;
        if (!TextUtils.isEmpty(ip)) {
            for (String item : ApiIpList.getApiIpList()) {
                if (ip.equals(item)) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private int postStatistic(String param) {
        // Stays 0 when building or executing the request throws, which callers treat as failure.
        int code = 0;
        try {
            HttpPost request = new HttpPost(url);

            HttpClient client = CertificateHelper.getHttpClient(this, certificate);
            StringEntity entity = new StringEntity(param, "UTF-8");
            request.setEntity(entity);

            HttpResponse response;

            // Non-null clients are executed through the NetworkBench instrumentation
            if (!(client instanceof HttpClient)) {
                response = client.execute(request);
            } else {
                response = NBSInstrumentation.execute((HttpClient) client, request);
            }

            // Lowercased here so the "success" check in isBatchUploaded ignores case.
            responseBody = EntityUtils.toString(response.getEntity()).toLowerCase();
            code = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {

            String action = intent.getAction();
            // Read before dispatch because postStatistic uses them through the static fields;
            // IntentService handles intents one at a time on its worker thread, so each post sees
            // its own intent's values.
            certificate = intent.getStringExtra(EXTRA_CER);
            url = intent.getStringExtra(EXTRA_URL);

            if (ACTION_UPLOAD_ST.equals(action)) {

                String param = intent.getStringExtra(EXTRA_PARAM);
                uploadStatistic(param);

            } else if (ACTION_BATCH_UPLOAD_ST.equals(action)) {

                Serializable param = intent.getSerializableExtra(EXTRA_PARAM);
                uploadBatch(param);

            } else if (ACTION_REGISTER_ST.equals(action)) {

                String baseSt = intent.getStringExtra(EXTRA_PARAM);
                String param_url = intent.getStringExtra(EXTRA_URL_REGISTER);
                uploadDnsInfo(baseSt, param_url);
            }
        }
    }
}
