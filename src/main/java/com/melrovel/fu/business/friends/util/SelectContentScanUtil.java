/*
 * Batches viewed content IDs and reports them to the selectContentScan endpoint together with the
 * scene they came from, through one shared instance. addSelectId adds each ID to a pending list.
 * The batch is sent at once when it reaches 50 IDs, when the scene changes, or after a 60-second
 * quiet period timed on the main-thread handler. flush sends the batch immediately. Failures are
 * ignored, and the IDs that failed are not queued again.
 */
package com.melrovel.fu.business.friends.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览上报逻辑
 */

public class SelectContentScanUtil {

    /**
     * When the pending list reaches this size it is sent at once instead of waiting for the timer.
     */
    private static int MAX_PENDING_SIZE = 50;
    private static long FLUSH_DELAY_MS = 60 * 1000;

    private String scene = "";
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<String> pendingIds;

    /**
     * Holder-class singleton: the instance is created when getInstance first touches
     * SingleInstance.
     */
    private static class SingleInstance {
        private static SelectContentScanUtil instance = new SelectContentScanUtil();
    }
    public static SelectContentScanUtil getInstance() {
        return SelectContentScanUtil.SingleInstance.instance;
    }

    private SelectContentScanUtil() {
        pendingIds = new ArrayList<>(MAX_PENDING_SIZE);
    }

    private void sendPendingIds() {
        if (pendingIds.size() == 0) return;
        // The list is serialized and then cleared before the request goes out, so IDs added while
        // it is in flight start a fresh batch.
        String selectIds = Utils.getJsonUtils().toJsonSafe(pendingIds);
        pendingIds.clear();
        TextSignParams params = new TextSignParams();
        params.put("selectIds", selectIds);
        // The scene is read at send time, which is why addSelectId flushes before it switches to a
        // new scene.
        params.put("scene", String.valueOf(scene));
        Net.post(API.selectContentScan, params, new GsonCallback2<Object>(Object.class) {

            @Override
            public void onFail(BYError error) throws Exception {

            }
            @Override
            public void onSuccess(Object o) throws Exception {

            }
        });
    }

    private Runnable flushRunnable = () -> sendPendingIds();

    public void addSelectId(final String selectId, String scene) {

        // 浏览上报区分过来源
        if (TextUtils.isEmpty(this.scene)) {
            this.scene = scene;
        } else if (!TextUtils.equals(this.scene, scene)) {
            // On a scene change, IDs already pending are sent under the old scene before the new
            // one is adopted, so each request holds IDs from one scene only.
            if (pendingIds.size() > 0) {
                handler.removeCallbacks(flushRunnable);
                sendPendingIds();
            }
            this.scene = scene;
        }

        pendingIds.add(selectId);

        if (pendingIds.size() >= MAX_PENDING_SIZE) {
            handler.removeCallbacks(flushRunnable);
            sendPendingIds();
        } else {
            // Each add restarts the timer, so a batch below 50 is sent 60 seconds after the last
            // add, not after the first.
            handler.removeCallbacks(flushRunnable);
            handler.postDelayed(flushRunnable, FLUSH_DELAY_MS);
        }
    }

    /**
     * Cancels the pending timer and sends whatever is queued. With nothing queued, no request is
     * made.
     */
    public void flush() {
        handler.removeCallbacks(flushRunnable);
        sendPendingIds();
    }
}
