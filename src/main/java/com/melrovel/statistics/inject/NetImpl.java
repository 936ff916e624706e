package com.melrovel.statistics.inject;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrovel.app.lib.apm.inject.INet;
import com.melrovel.statistics.StatisticsUploadService;

import java.util.List;

/**
 * Sends APM/BI logs through StatisticsUploadService: behaviour events are stored and sent in
 * batches, page and stay logs are sent straight away.
 */
public class NetImpl implements INet {

    private final Gson gson = new Gson();

    @Override
    public String serialize(Object object) {
        return object == null ? "" : gson.toJson(object);
    }

    @Override
    public void sendEvent(Context context, String content) {
        uploadEventLog(context, content, false);
    }

    @Override
    public void sendEventAsync(Context context, String content, boolean b) {
        uploadEventLog(context, content, b);
    }

    @Override
    public void sendLog(Context context, String content) {
        uploadLog(context, content);
    }

    @Override
    public String buildParam(Object param) {
        return serialize(param);
    }

    /**
     * Fields are joined with "|"; null fields become empty.
     */
    @Override
    public String joinParams(List<String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                sb.append('|');
            }
            String value = params.get(i);
            sb.append(value == null ? "" : value);
        }
        return sb.toString();
    }

    @Override
    public void uploadEventLog(Context context, String content, boolean uploadNow) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        StatisticsUploadService.startAddUbLog(context, content, uploadNow);
    }

    @Override
    public void uploadLog(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        StatisticsUploadService.startUpload(context, content);
    }
}
