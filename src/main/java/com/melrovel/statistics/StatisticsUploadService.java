/*
 * Background queue for statistics uploads. The static start* and uploadOperation helpers pack an
 * action, a payload and a target URL into an Intent, and onHandleIntent dispatches each intent in
 * turn on the IntentService worker thread. Behaviour logs are kept in one table and flushed in
 * batches of up to 20; launch logs live in another table and are sent in groups of ten.
 * uploadOperation calls the operation's delete2 before queuing it, and a failed upload calls its
 * save. Static fields hold the current URL, the last response body and whether launch logs remain,
 * so every intent handled in the process shares them.
 */
package com.melrovel.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.constants.ApiIpList;
import com.melrovel.constants.StatisticsUrl;
import com.melrovel.database.dao.LaunchStatisticDao;
import com.melrovel.database.dao.StatisticDao;
import com.melrovel.domain.BaseStatisticBean;
import com.melrovel.domain.LaunchStatisticBean;
import com.melrovel.domain.StatisticBean;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.net.OkHttpClientProvider;
import com.melrovel.statistics.dao.BaseStatisticOperation;
import com.melrovel.statistics.dao.LaunchStatisticOperation;
import com.melrovel.statistics.dao.StatisticOperation;
import com.j256.ormlite.dao.Dao;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StatisticsUploadService extends IntentService {

    /**
     * The name passed to super names the worker thread. IntentService handles intents one at a
     * time on that thread, which keeps the shared static fields from being written concurrently.
     */
    public StatisticsUploadService() {
        super("UploadStatisticsService");
    }

    /**
     * 默认每次最多上传的条数
     */
    private static final int BATCH_UPLOAD_LIMIT = 20;

    /**
     * 发送text数据类型
     */
    private static final MediaType textMediaType = MediaType.parse("text/plain; charset=UTF-8");

    /**
     * 是否还有待上传的启动日志
     */
    private static boolean launchUploadPending = true;

    /**
     * 上次上传的请求地址
     */
    private static String uploadUrl;

    /**
     * 上次上传的响应body
     */
    private static String lastResponseBody;

    /**
     * Batch upload with checkLaunchLog true, so after this batch the handler also sweeps any
     * launch logs still pending.
     */
    public static void uploadOperation(Context context, BaseStatisticOperation<? extends BaseStatisticBean> operation) {
        uploadOperation(context, operation, true);
    }

    /**
     * No network check here, because the handler stores the log locally before checking the
     * network. The check-launch-log flag is false because this action already uploads launch logs.
     */
    public static void startLaunchUpload(Context context, String param) {
        try {
            Intent intent = new Intent(context, StatisticsUploadService.class);
            intent.setAction(ACTION_LAUNCH_UPLOAD);
            intent.putExtra(EXTRA_PARAM, param);
            intent.putExtra(EXTRA_UPLOAD_URL, StatisticsUrl.buildLogPutUrl());
            intent.putExtra(EXTRA_CHECK_LAUNCH_LOG, false);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends param unchanged in one POST. When offline the call is dropped and nothing is stored.
     */
    public static void startUpload(Context context, String param) {
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            return;
        }
        try {
            Intent intent = new Intent(context, StatisticsUploadService.class);
            intent.setAction(ACTION_UPLOAD);
            intent.putExtra(EXTRA_PARAM, param);
            intent.putExtra(EXTRA_UPLOAD_URL, StatisticsUrl.buildLogPutUrl());
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without queuing when offline, when the operation is null or when it is empty.
     * delete2 runs on the caller's thread before the intent is sent; the handler calls save only
     * if the upload fails.
     */
    public static void uploadOperation(Context context, BaseStatisticOperation<? extends BaseStatisticBean> operation, boolean checkLaunchLog) {
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            return;
        }
        if (operation == null) {
            return;
        }
        if (operation.isEmpty()) {
            return;
        }
        operation.delete2();
        try {
            Intent intent = new Intent(context, StatisticsUploadService.class);
            intent.setAction(ACTION_BATCH_UPLOAD);
            // The operation travels as a Serializable extra and is cast back to
            // BaseStatisticOperation in handleBatchUpload.
            intent.putExtra(EXTRA_PARAM, operation);
            intent.putExtra(EXTRA_UPLOAD_URL, StatisticsUrl.buildLogPutUrl());
            intent.putExtra(EXTRA_CHECK_LAUNCH_LOG, checkLaunchLog);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isUpload forces a flush whatever the stored count. No network check is done here, so the log
     * is stored even offline.
     */
    public static void startAddUbLog(Context context, String ubEvent, boolean isUpload) {
        try {
            Intent intent = new Intent(context, StatisticsUploadService.class);
            intent.setAction(ACTION_ADD_UB_LOG);
            intent.putExtra(EXTRA_UB_LOG, ubEvent);
            intent.putExtra(EXTRA_UPLOAD_IMMEDIATELY, isUpload);
            intent.putExtra(EXTRA_UPLOAD_URL, StatisticsUrl.buildLogPutUrl());
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is queued when offline or when there is no URL to resolve. The report goes to the IP
     * log URL rather than the general log URL.
     */
    public static void startDnsLookup(Context context, String param, String robUrl) {
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            return;
        }
        if (robUrl == null) {
            return;
        }

        try {
            Intent intent = new Intent(context, StatisticsUploadService.class);
            intent.setAction(ACTION_DNS);
            intent.putExtra(EXTRA_PARAM, param);
            intent.putExtra(EXTRA_UPLOAD_URL, StatisticsUrl.buildLogPutIpUrl());
            intent.putExtra(EXTRA_ROB_UPLOAD_URL, robUrl);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Kept in a static field because postToServer reads it later; each intent overwrites
            // it, so every POST goes to the URL its own intent carried.
            uploadUrl = intent.getStringExtra(EXTRA_UPLOAD_URL);
            if (ACTION_UPLOAD.equals(action)) {
                uploadParam(intent.getStringExtra(EXTRA_PARAM));
            } else if (ACTION_BATCH_UPLOAD.equals(action)) {
                handleBatchUpload(intent.getSerializableExtra(EXTRA_PARAM));
            } else if (ACTION_DNS.equals(action)) {
                reportDnsIp(intent.getStringExtra(EXTRA_PARAM), intent.getStringExtra(EXTRA_ROB_UPLOAD_URL));
            } else if (ACTION_ADD_UB_LOG.equals(action)) {
                flushStatistics(intent.getStringExtra(EXTRA_UB_LOG), intent.getBooleanExtra(EXTRA_UPLOAD_IMMEDIATELY, false));
            } else if (ACTION_LAUNCH_UPLOAD.equals(action)) {
                uploadLaunchStatistics(intent.getStringExtra(EXTRA_PARAM));
            }

            // The default of true means any intent without this extra also triggers the launch-log
            // sweep: plain uploads, behaviour logs, DNS reports and behaviour batches all trigger
            // it. Launch uploads and the batches they create pass false, so they do not re-enter
            // this step.
            if (intent.getBooleanExtra(EXTRA_CHECK_LAUNCH_LOG, true)) {
                // 若有本地未上传的启动日志，一起上传
                if (launchUploadPending) {
                    // Passing null stores nothing new; the call only retries the launch logs
                    // already stored.
                    uploadLaunchStatistics(null);
                }
            }
        }
    }


    /**
     * 先将日志保存到本地
     * 每累计5条或要求立即上传时，上传最多20条数据
     */
    private void flushStatistics(String ubLog, boolean isUpload) {
        // A null log is ignored entirely: nothing is saved and nothing is flushed.
        if (ubLog == null) {
            return;
        }
        // Saved first so that the count below includes this log.
        saveStatistic(ubLog);
        try {
            Dao<StatisticBean, Integer> dao = StatisticDao.getInstance(this.getApplicationContext()).getDao();
            long statisticCount = dao.countOf();
            if (statisticCount == 0) {
                return;
            }

            // Uploads when the stored total is a multiple of five or the caller asked for it. With
            // 10 rows stored it goes ahead; with 7 rows and isUpload false it returns.
            if (statisticCount % 5 != 0 && !isUpload) {
                return;
            }

            // Takes up to 20 rows from the start of the table in the query's default order. They
            // are handed to uploadOperation, which queues a new batch intent to this same service.
            List<StatisticBean> beans = dao.queryBuilder()
                    .limit((long) BATCH_UPLOAD_LIMIT).query();
            if (beans == null || beans.isEmpty()) {
                return;
            }
            ArrayList<StatisticBean> statisticBeans = new ArrayList<>(beans);
            StatisticOperation operation = new StatisticOperation(statisticBeans);
            uploadOperation(this.getApplicationContext(), operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadLaunchStatistics(String ubLog) {
        try {
            // The log is stored before the network check, so a launch recorded offline is kept for
            // a later sweep. A null or empty log stores nothing.
            saveLaunchStatistic(ubLog);
            if (!BYNetworkHelper.isNetworkAvailable(getApplicationContext())) {
                return;
            }

            Dao<LaunchStatisticBean, Integer> dao = LaunchStatisticDao.getInstance(getApplicationContext()).getDao();
            long statisticCount = dao.countOf();
            // 没有可以上传的启动上报日志时
            if (statisticCount <= 0) {
                // Clearing the flag stops onHandleIntent from sweeping again until a failed launch
                // batch sets it back.
                launchUploadPending = false;
                return;
            }

            // Reads the last 20 rows. With 35 stored the offset is 15 and rows 15 to 34 are taken;
            // with 20 or fewer the offset is null, so no offset is applied.
            Long beginIndex = statisticCount > BATCH_UPLOAD_LIMIT ? statisticCount - BATCH_UPLOAD_LIMIT : null;
            List<LaunchStatisticBean> beans = dao.queryBuilder()
                    .offset(beginIndex)
                    .limit((long) BATCH_UPLOAD_LIMIT)
                    .query();

            if (beans == null || beans.isEmpty()) {
                launchUploadPending = false;
                return;
            }

            // 每10条一组分批上传
            final int divider = 10;

            // Each group of at most ten is queued as its own batch intent: 20 rows make groups 0–9
            // and 10–19, and 13 rows make 0–9 and 10–12. Passing false keeps these batches from
            // starting another launch sweep.
            for (int begin = 0; begin < beans.size(); begin += divider) {
                int end = Math.min(begin + divider, beans.size());
                ArrayList<LaunchStatisticBean> logBeans = new ArrayList<>(beans.subList(begin, end));
                LaunchStatisticOperation operation = new LaunchStatisticOperation(logBeans);
                uploadOperation(getApplicationContext(), operation, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /////////////////////////////////Actions////////////////////////////

    private static final String ACTION_UPLOAD = "service.action.upload";

    /**
     * The status code is ignored; a single-parameter upload is neither retried nor stored.
     */
    private void uploadParam(String param) {
        postToServer(param);
    }

    private static final String ACTION_BATCH_UPLOAD = "service.action.batch_upload";

    /**
     * The content must contain "||" past index 0. Only the text before its last occurrence is
     * sent, so "a||b||" uploads as "a||b".
     */
    private void handleBatchUpload(Serializable serializable) {
        BaseStatisticOperation operation = (BaseStatisticOperation) serializable;
        StringBuilder logs = operation.buildStatisticContent();
        if (logs == null || logs.lastIndexOf("||") <= 0) {
            return;
        }
        try {
            if (!isUploadSuccessful(logs)) {
                // 若上传失败则本地保存
                operation.save();
                // The flag ends up true after a failed launch batch, so the next intent retries
                // launch logs. A failed behaviour batch sets it to false.
                launchUploadPending = operation instanceof LaunchStatisticOperation;
            }
        } catch (Exception ignored) {
        }
    }

    private static final String ACTION_ADD_UB_LOG = "service.action.add-ub-log";

    private static final String ACTION_DNS = "service.action.dns";

    private static final String EXTRA_PARAM = "service.extra.param";

    private static final String EXTRA_ROB_UPLOAD_URL = "service.extra.rob.url";

    private static final String EXTRA_UB_LOG = "service.extra.ub-log";

    private static final String EXTRA_UPLOAD_IMMEDIATELY = "service.extra.immediately";

    /**
     * 上传日志的API
     */
    private static final String EXTRA_UPLOAD_URL = "service.extra.url";

    private static final String ACTION_LAUNCH_UPLOAD = "service.action.launch.upload";

    /**
     * 是否需要自动获取启动日志
     */
    private static final String EXTRA_CHECK_LAUNCH_LOG = "service.extra.check-launch-log";

    /**
     * Empty hosts and exact matches in the known API IP list count as internal, so only
     * resolutions to some other address are reported.
     */
    private boolean isExternalHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // 已知的API IP不上报
        for (String item : ApiIpList.getIpList()) {
            if (host.equals(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回HTTP状态码，调用异常时返回0
     */
    private int postToServer(String param) {
        // Returns 0 without making a request when the media type could not be parsed or there is
        // no payload.
        if (textMediaType == null || param == null) {
            return 0;
        }
        OkHttpClient client = OkHttpClientProvider.getClient(this);
        RequestBody body = RequestBody.create(textMediaType, param);
        // FORCE_NETWORK bypasses any cached response, so each report actually reaches the server.
        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        // Try-with-resources closes the response. The lowercased body goes into the static field
        // for isUploadSuccessful to read right after, and any network or body error falls through
        // to return 0.
        try (Response response = client.newCall(request).execute()) {
            lastResponseBody = response.body().string().toLowerCase();
            return response.code();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * @param param 上报参数
     * @param url   待解析的URL
     */
    private void reportDnsIp(String param, String url) {
        // The report is param followed by "&url=<url>&dnsip=<ip>" and is posted only when the URL
        // resolves to an external address.
        String ip = BYNetworkHelper.resolveHostAddress(url);
        if (!TextUtils.isEmpty(ip) && isExternalHost(ip)) {
            StringBuilder builder = new StringBuilder(param);
            builder.append("&").append("url=").append(url);
            builder.append("&").append("dnsip=").append(ip);
            postToServer(builder.toString());
        }
    }

    /**
     * 保存统计日志
     */
    private void saveStatistic(String ubLog) {
        // Each behaviour log becomes its own row, counted later by flushStatistics.
        StatisticBean bean = new StatisticBean();
        bean.setInfo(ubLog);
        StatisticDao.getInstance(getApplicationContext()).save(bean);
    }

    /**
     * 保存启动上报数据
     */
    private void saveLaunchStatistic(String ubLog) {
        if (TextUtils.isEmpty(ubLog)) {
            return;
        }
        LaunchStatisticBean bean = new LaunchStatisticBean();
        bean.setInfo(ubLog);
        LaunchStatisticDao.getInstance(getApplicationContext()).save(bean);
    }

    /**
     * 判断是否上传成功
     */
    private boolean isUploadSuccessful(StringBuilder logs) {
        // Status 200 is checked first, so a failed call, which returns 0, never reaches the body
        // check. After that the lowercased body must contain both words, and a 200 with an empty
        // body counts as a failure.
        int code = postToServer(logs.substring(0, logs.lastIndexOf("||")));
        if (code != HttpURLConnection.HTTP_OK) {
            return false;
        }

        if (TextUtils.isEmpty(lastResponseBody)) {
            return false;
        }

        // 提升容错，提取body中必须包含"success"以及"1"
        return lastResponseBody.contains("success") && lastResponseBody.contains("1");
    }
}
