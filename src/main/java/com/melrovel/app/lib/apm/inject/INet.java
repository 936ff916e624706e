package com.melrovel.app.lib.apm.inject;

import android.content.Context;

import java.util.List;

/**
 * Host-supplied. ApmClient.getNet returns null before Builder.setNet runs.
 */
public interface INet {
    String serialize(Object object);

    void sendEvent(Context context, String content);

    void sendEventAsync(Context context, String content, boolean b);

    void sendLog(Context context, String content);

    /**
     * Serializes a BI parameter object to JSON.
     */
    String buildParam(Object param);

    /**
     * Joins parameters into one field of a log line.
     */
    String joinParams(List<String> params);

    /**
     * Stores a behaviour event; uploadNow asks for the stored events to be sent at once.
     */
    void uploadEventLog(Context context, String content, boolean uploadNow);

    /**
     * Sends a page or stay log straight away.
     */
    void uploadLog(Context context, String content);
}
