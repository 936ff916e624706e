/*
 * Builds the upload request for the report. getUrl appends a query of device and app parameters to
 * the log endpoint, and buildBody turns a NetUrlRequestModel into a UTF-8 form-style body whose
 * data field carries the beans as JSON.
 */
package com.melrovel.netreport.net;

import android.os.Build;
import android.text.TextUtils;

import com.melrovel.base.net.BodyParams;
import com.melrovel.constants.API;
import com.melrovel.constants.BYAppCenter;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.netreport.model.NetUrlRequestModel;
import com.melrovel.utils.BYSystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 公共参数类
 */
@NBSInstrumented
public class NetReportUrl {

    /**
     * Cache of the device and app part of the query, built on the first call and reused
     * afterwards.
     */
    private static StringBuilder commonParams;

    public static String getUrl() {
        StringBuilder sb = null;
        sb = new StringBuilder(API.logPutUrl);
        sb.append("?");
        sb.append(buildCommonParams());
        return sb.toString();
    }

    /**
     * 添加日志网络请求数所需的其他公共参数
     */
    private static String buildCommonParams() {
        // TextUtils.isEmpty accepts the builder as a CharSequence, so the cache is rebuilt while
        // it is null or empty.
        if (TextUtils.isEmpty(commonParams)) {
            commonParams = new StringBuilder();
            try {
                commonParams.append("platform=").append(BYAppCenter.getInstance().getPlatform()).append("&")
                        .append("appVersion=").append(BYSystemUtils.getVersionName(MelrovelApplication.getAppContext())).append("&")
                        .append("deviceType=")
                        .append(URLEncoder.encode(Build.BRAND + Build.MODEL, "UTF-8")).append("&")
                        .append("numVersion=").append(BYAppCenter.getInstance().getVersionCode()).append("&")
                        .append("systemVersion=")
                        .append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder builder = new StringBuilder();
        // The uid prefix is recomputed on every call because login state can change. A signed-in
        // user with id 42 gives 'uid=42&platform=…'.
        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
            String uid = String.format("uid=%1$s&",
                    LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID);
            builder.append(uid);
        }
        builder.append(commonParams.toString());
        return builder.toString();
    }

    public static BodyParams buildBody(NetUrlRequestModel model) {
        BodyParams params = new BodyParams();//上传参数体

        // With a null model, the returned BodyParams has no body set.
        if (model != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("lt=error_count_log&");
            sb.append("lv=1.0&");
            sb.append("startTimestamp=");
            sb.append(model.startTimestamp);
            sb.append("&");

            sb.append("endTimestamp=");
            sb.append(model.endTimestamp);
            sb.append("&");

            sb.append("requestCount=");
            sb.append(model.requestCount);
            sb.append("&");

            sb.append("errorCount=");
            sb.append(model.errorCount);
            sb.append("&");

            // Only fields marked @Expose are written, so one bean with 3 calls and 1 error on host
            // h and path p gives data=[{"apiCount":3,"APIErrorCount":1,"host":"h","url":"p"}]. A
            // null or empty list leaves data= with nothing after it.
            sb.append("data=");
            if (model.data != null && !model.data.isEmpty()) {
                String data = GsonUtil.getGson().toJson(model.data);
                if (data == null) {
                    data = "";
                }
                sb.append(data);
            } else {
                sb.append("");
            }

            String s = sb.toString();
            // Falls back to the platform default charset if UTF-8 is reported as unsupported.
            try {
                params.setBody(s.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //unsupported
                params.setBody(s.getBytes());
            }
        }

        return params;
    }

}
