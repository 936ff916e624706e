/*
 * Static helpers that feed StatisticsUploadService. Stored statistic rows are read from
 * StatisticDao and sent as one merged operation. User-behaviour log lines are built by
 * UserBehaviorUtil and queued for batched or immediate upload. A DNS lookup for a URL's host is
 * started with a signed query string, where the sign is a BYStringHelper.digest of the BI uuid
 * joined with a random 16-character key. One shared Random supplies all keys.
 */
package com.melrovel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.database.dao.StatisticDao;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.StatisticsUploadService;
import com.melrovel.statistics.dao.StatisticOperation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 统计数据上传相关的工具类
 */
public class StatisticsUploadUtil {
    private static Random random = new Random();

    /**
     * 上传已有的统计数据
     *
     * @param context
     */
    public static void uploadPendingStatistics(Context context) {
        // Same work as flushStatistics: one pass of uploadStoredStatistics.
        uploadStoredStatistics(context);
    }

    /**
     * 拉取指定URL的DNS信息
     *
     * @param context
     * @param url
     */
    public static void reportDnsLookup(Context context, String url) {
        // A null or empty URL returns without starting the service.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // getHost returns only the host name. A URL with no host gives an empty string and is
            // skipped, and a malformed URL is caught and logged.
            String domain = new URL(url).getHost();
            if (!TextUtils.isEmpty(domain)) {
                String params = buildDnsQuery(context);
                StatisticsUploadService.startDnsLookup(context, params, domain);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传统计信息
     *
     * @param context
     * @param feJson
     */
    public static void sendStatisticsPayload(Context context, String feJson) {
        StatisticsUploadService.startUpload(context, feJson);
    }

    /**
     * 上传用户行为统计（app-ub日志），先存本地，累计后批量上传
     *
     * @param pvid   页面PV id
     * @param pclk   统计事件
     * @param pclkp  事件参数
     * @param pn     附加值
     * @param pnp    附加参数
     */
    public static void upload(Context context, String pvid, String pclk, String pclkp, String pn, String pnp) {
        // uploadNow is false, so the line is stored locally and sent with a later batch.
        upload(context, false, pvid, pclk, pclkp, pn, pnp);
    }

    /**
     * @param uploadNow true时立即上传，不等累计
     */
    public static void upload(Context context, boolean uploadNow, String pvid, String pclk, String pclkp,
                              String pn, String pnp) {
        String log = UserBehaviorUtil.buildLogUrl(context, pvid, pclk, pclkp, pn, pnp);
        StatisticsUploadService.startAddUbLog(context, log, uploadNow);
    }

    /**
     * 新的会话标识，格式同页面PV id
     */
    public static String generateSessionKey() {
        return Utils.getBiUtils().getPvId();
    }

    private static String buildDnsQuery(Context context) {
        String randomString = randomLowerAlphanumeric(16);
        // Result shape: "lt=appdns&lv=1.0&k=<16 chars>&t=<epoch millis>&sign=<digest>". The same
        // random string is used for k and inside the sign.
        return "lt=appdns&lv=1.0&k=" + randomString +
            "&t=" + System.currentTimeMillis() +
            "&sign=" + computeSign(context, randomString);
    }

    private static String randomLowerAlphanumeric(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        // toLowerCase folds the uppercase picks, so each output character is a-z or 0-9. Each
        // letter has a 2/62 chance per pick and each digit 1/62.
        return builder.toString().toLowerCase();
    }

    private static void uploadStoredStatistics(Context context) {
        try {
            // At most 20 rows are read per call, and rows beyond that are not part of this upload.
            // Any exception, from the query or from starting the service, is caught and printed.
            List operations = StatisticDao.getInstance(context)
                .getDao()
                .queryBuilder()
                .limit(20l)
                .query();
            if (operations == null || operations.isEmpty()) {
                return;
            }
            StatisticOperation merged = new StatisticOperation(new ArrayList<>(operations));
            StatisticsUploadService.uploadOperation(context, merged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String computeSign(Context context, String randomString) {
        String userId = Utils.getBiUtils().getUuid();
        String signParam = userId + "_" + randomString + "_YOUR_SIGN_SALT";
        String sign = BYStringHelper.digest(signParam);
        // A null digest becomes an empty sign; otherwise the digest is lowercased.
        return sign == null ? "" : sign.toLowerCase();
    }

    public static void flushStatistics(Context context) {
        uploadStoredStatistics(context);
    }
}
