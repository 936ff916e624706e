/*
 * Keeps a binary WebSocket to the socket gateway alive and also asks for app update info by HTTP
 * GET. init() closes any old socket and opens a new one. On open it sends command packet 1 unless
 * an update reply already arrived. The main-thread handler then sends heartbeats and reconnects
 * when no heartbeat reply arrives in time. parseResponse splits each incoming frame into a 12-byte
 * header and a text body, which is routed by business id. sendPacket builds outgoing packets
 * through writeInt, writeLong and writeString, which share the writeOffset cursor.
 */
package com.melrovel.fu.engine.impl;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.coffee.activity.design.CoffeeDesignActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.earthquake.activity.EarthquakeWarnActivity;
import com.melrovel.fu.business.earthquake.model.EarthquakeInfoModel;
import com.melrovel.fu.business.earthquake.model.EarthquakeStatusEvent;
import com.melrovel.fu.business.earthquake.utils.EarthSharedferenceUtils;
import com.melrovel.fu.business.earthquake.utils.EarthUtils;
import com.melrovel.fu.business.earthquake.utils.NTPTask;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.engine.BYAppUpdateEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.statistics.exp.BiExpConfig;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 获取app最新版本信息
 */
@NBSInstrumented public class BYAppUpdateEngineImpl extends BYBaseEngine implements
        BYAppUpdateEngineI {

    /**
     * The current socket; each init() replaces it, and the handler reads it, so heartbeats go to
     * the newest connection.
     */
    WebSocket webSocket;
    /**
     * Static, so it spans engine instances: checkAppUpdate() clears it and a business id 1 reply
     * sets it, after which reconnects stop resending command packet 1.
     */
    private static boolean appUpdateReceived;
    /**
     * Runs on the main looper; message 1 is the heartbeat tick and message 2 is the restart
     * timeout.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A tick with no socket yet opens one instead of sending.
                    if (webSocket == null) {
                        init();
                        return;
                    }
                    // Business id 3 is the heartbeat; the command string is sent exactly as
                    // written.
                    sendPacket(webSocket, 3, "heaartbeat");
                    if (LoginUser.getInstance(BYApplication.getContext())
                            .isLoggedIn()) {
                        // Logged-in users also get a business id 2 packet on every tick.
                        sendPacket(webSocket, 2, "benefit");
                    }
                    // Arms the restart timeout: if no heartbeat reply (business id 3) arrives
                    // within heartbeatInterval, message 2 fires and reconnects; removing first
                    // keeps a single timeout pending.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, heartbeatInterval);
                    break;
                case 2:
                    Log.e("socket", "重启socket");
                    // init() itself clears all pending messages and closes the old socket before
                    // reconnecting.
                    init();
                    break;
            }
        }
    };
    /**
     * Milliseconds, used both as the gap between heartbeats and as how long to wait for a
     * heartbeat reply.
     */
    int heartbeatInterval = 30_000;

    private void syncTime() {
        new NTPTask().execute();
    }

    public void init() {

        // A time sync is started on every connect, restarts included.
        syncTime();
        // Dropping all pending ticks and timeouts first stops the old connection's timers from
        // firing against the new one.
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // Closes with the normal-closure code 1000 before the field is replaced.
            webSocket.close(1000, "bye");
        }

        // A new client is built on each connect, with a 20-second connect timeout.
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).build();
        // The system property melrovel.gateway (ws://host:port/), when set, points the socket at that gateway.
        Request request = new Request.Builder().url(System.getProperty("melrovel.gateway", "ws://socket-gateway.example:10099/")).build();

        // OkHttp calls this listener on its own thread, so timer and earthquake work is handed to
        // the main-thread handler.
        webSocket = httpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Command packet 1 asks for update info; it is skipped once a business id 1 reply
                // has been handled.
                if(!appUpdateReceived) {
                    sendPacket(webSocket, 1, "cmd");
                }
                // Starts the heartbeat cycle one interval after opening.
                handler.sendEmptyMessageDelayed(1, heartbeatInterval);
                logSocketStatus("socket连接成功");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Text frames are ignored; everything the engine acts on arrives as a binary
                // frame.
                super.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                SocketResponseModel model;
                try {
                    // A frame too short for the 12-byte header makes parsing throw, and the frame
                    // is dropped.
                    model = parseResponse(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Only frames with response status 1 are acted on; others are ignored.
                if (model.responseStatus == 1) {
                    try {
                        // The body must be a JSON object for every business id, the heartbeat
                        // reply included; a body that fails to parse also skips the heartbeat
                        // handling below.
                        JSONObject dataJson = new JSONObject(model.businessData);
                        if (model.businessId == 1) {
                            // Set before the update info is built, so a later reconnect does not
                            // ask again even if building the info throws.
                            appUpdateReceived = true;
                            JSONObject updateJson = dataJson.optJSONObject("appUpdate");
                            BYAppUpdateInfo updateInfo = new BYAppUpdateInfo(updateJson);
                            BYAppUpdateHelper.getInstance().handleUpdateInfo(updateInfo);
                        } else if (model.businessId == 2) {
                            logSocketStatus("socket收到地震消息");
                            // The raw body is saved first and read back on the main thread, so the
                            // check runs on the stored copy.
                            EarthSharedferenceUtils.putString(EarthSharedferenceUtils.earthquakeEventKey, model.businessData);
                            handler.post(() -> handleEarthquakeMessage(EarthSharedferenceUtils.getString(EarthSharedferenceUtils.earthquakeEventKey), true));
                        } else if (model.businessId == 3) {
                            handler.removeMessages(2);
                            // Heartbeat reply: cancels the restart timeout and schedules the next
                            // tick.
                            handler.sendEmptyMessageDelayed(1, heartbeatInterval);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                t.printStackTrace();
                // A failed connect or a dropped socket retries after 10 seconds through message 2.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 10_000);
                logSocketStatus("socket连接异常");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
            }
        });
    }

    @Override
    public int checkAppUpdate(final OnEngineRespListener<BYAppUpdateInfo> listener) {
        appUpdateReceived = false;
        init();

        return requestGet(API.APP_UPDATE, null, listener, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new BYResponseParseTask<BYAppUpdateInfo>(listener, response) {

                    @Override
                    public BYAppUpdateInfo parseResponse(JSONObject jsonRoot) {

                        try {
                            // getBoolean throws when the key is missing or not a boolean; that
                            // skips every setting below it, and the catch sets ignoreVersion to
                            // false.
                            boolean ignoreVersion = jsonRoot.getBoolean("isHideWXPay");
                            BYAppUpdateHelper.getInstance()
                                    .setIgnoreVersion(ignoreVersion);
                            SharedPrefInfo sharedPrefInfo = SharedPrefInfo.getInstance(
                                    BYApplication.getContext());
                            String optometry = jsonRoot.optString("supportOptAdmin");
                            // Only the exact string "1" turns a flag on; a missing key gives an
                            // empty string and so false.
                            sharedPrefInfo.setShowOptometryIcon("1".equals(optometry));

                            String optometryOpen = jsonRoot.optString("supportOpt");
                            sharedPrefInfo.setOpenOptometryIcon("1".equals(optometryOpen));

                            String rebate = jsonRoot.optString("rebate", "");
                            sharedPrefInfo.setRebateInfo(rebate);

                            String swindle = jsonRoot.optString("swindleTips", "");
                            sharedPrefInfo.setSwindleTip(swindle);

                            //埋点开关
                            String expLog = jsonRoot.optString("supportExpLog","");
                            BiExpConfig.setEnabled("1".equals(expLog));


                            // A value of at least 10 characters becomes the default; anything
                            // shorter or missing falls back to the fixed value.
                            if (!TextUtils.isEmpty(optometry) && optometry.length() >= 10) {
                                CoffeeDesignActivity.defaultValue = optometry;
                            } else {
                                CoffeeDesignActivity.defaultValue = "1000752048";
                            }

                        } catch (Exception e) {
                            BYAppUpdateHelper.getInstance()
                                    .setIgnoreVersion(false);
                        }

                        try {
                            // A missing or non-object appUpdate fails the task with error 11 and
                            // yields null.
                            JSONObject rspDataObj = jsonRoot.getJSONObject("appUpdate");
                            BYAppUpdateInfo appUpdateInfo = new BYAppUpdateInfo(rspDataObj);

                            return appUpdateInfo;
                        } catch (Exception e) {
                            fail(new BYError(11));
                            return null;
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * DataOutputStream writes big-endian, so 1 becomes the four bytes 00 00 00 01.
     */
    public static byte[] intToBytes(int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dis = new DataOutputStream(out);
        try {
            dis.writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Same as intToBytes, but eight big-endian bytes.
     */
    public static byte[] longToBytes(long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dis = new DataOutputStream(out);
        try {
            dis.writeLong(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Reads three big-endian ints from the header: the business id at 0, the response status at 4
     * and the request id at 8. The bytes after offset 12 become the body text in the platform
     * default charset. A frame under 12 bytes throws from ByteBuffer.wrap.
     */
    public static SocketResponseModel parseResponse(ByteString byteString) {
        SocketResponseModel model = new SocketResponseModel();
        model.businessId = ByteBuffer.wrap(byteString.toByteArray(), 0, 4)
                .getInt();
        model.responseStatus = ByteBuffer.wrap(byteString.toByteArray(), 4, 4)
                .getInt();
        model.requestId = ByteBuffer.wrap(byteString.toByteArray(), 8, 4)
                .getInt();
        String s = Arrays.toString(byteString.toByteArray());
        // Example: bytes {0,0,0,1,…} print as "[0, 0, 0, 1, …]"; stripping the brackets and
        // splitting on commas gives one string per byte, which is why each one is trimmed below.
        String[] bodyBytes = s.substring(1, s.length() - 1)
                .split(",");
        //前12字节为包头，其后为业务数据
        byte[] bodyArray = new byte[bodyBytes.length - 12];
        for (int i = 0; i < bodyArray.length; i++) {
            bodyArray[i] = Byte.parseByte(bodyBytes[12 + i].trim());
        }
        // A frame of exactly 12 bytes gives an empty body string.
        model.businessData = new String(bodyArray);
        return model;
    }

    /**
     * Write cursor into the packet buffer, shared by the write methods; sendPacket resets it to 0
     * and is synchronized because both the socket thread and the main thread call it.
     */
    int writeOffset;

    /**
     * Copies the four bytes at writeOffset and advances it; writing past the buffer end throws an
     * index exception.
     */
    public void writeInt(byte[] buffer, int value) {
        byte[] bytes = intToBytes(value);
        System.arraycopy(bytes, 0, buffer, writeOffset, bytes.length);
        writeOffset += bytes.length;
    }

    public void writeLong(byte[] buffer, long value) {
        byte[] bytes = longToBytes(value);
        System.arraycopy(bytes, 0, buffer, writeOffset, bytes.length);
        writeOffset += bytes.length;
    }

    /**
     * Writes a four-byte length, then the bytes in the platform default charset; null or empty
     * writes only a zero length. Example: "cmd" takes 4 + 3 = 7 bytes.
     */
    public void writeString(byte[] buffer, String value) {
        if (!TextUtils.isEmpty(value)) {
            writeInt(buffer, value.getBytes().length); //内容长度
            System.arraycopy(value.getBytes(), 0, buffer, writeOffset, value.getBytes().length); //内容
            writeOffset += value.getBytes().length;
        } else {
            writeInt(buffer, 0);
        }
    }

    /**
     * Layout: five ints (business id, 1, 2, version code, channel id) fill 20 bytes, and an
     * eight-byte uid brings the offset to 28. Then come the command, two empty strings and the
     * login token as length-prefixed strings. For "cmd" with an empty token that is 28 + 7 + 4 + 4
     * + 4 = 47 bytes. The whole 1024-byte buffer is sent, zero after the last field; content that
     * runs past the end throws, and nothing is sent.
     */
    public synchronized void sendPacket(WebSocket webSocket, int bussinessId, String data) {
        try {

            byte[] byteBuffer = new byte[1024];
            writeOffset = 0;
            //业务id
            writeInt(byteBuffer, bussinessId);
            writeInt(byteBuffer, 1); //协议号
            writeInt(byteBuffer, 2); //平台号
            writeInt(byteBuffer, BYSystemUtils.getVersionCode(BYApplication.getContext())); //maxVerNo int 版本号
            writeInt(byteBuffer, Utils.getBiUtils()
                    .getChannelId()); //mobileType2 int 渠道号

            try {
                // No logged-in user or a non-numeric user id falls back to uid 0.
                long uid = Long.parseLong(LoginUser.getInstance(BYApplication.getContext())
                        .getUserInfo().userID);
                writeLong(byteBuffer, uid); // uid long
            } catch (Exception e) {
                writeLong(byteBuffer, 0L); // uid long
            }

            writeString(byteBuffer, data); //命令
            writeString(byteBuffer, ""); //客户端参数
            writeString(byteBuffer, ""); //客户端id
            writeString(byteBuffer, LoginUser.getInstance(BYApplication.getContext())
                    .getToken()); //登陆token
            ByteString byteString = ByteString.of(byteBuffer);
            webSocket.send(byteString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header fields and text body of one incoming frame, filled by parseResponse.
     */
    public static class SocketResponseModel {
        public int businessId;
        public int requestId;
        public int responseStatus;
        public String businessData;
    }

    private static void logEarthquake(String msg){
    }
    private void logSocketStatus(String msg){
    }

    /**
     * Decides whether to show the warning screen for an event JSON whose data object maps to
     * EarthquakeInfoModel; with checkUser set, an event the user already closed is skipped. A
     * parse error, a missing field or a missing data object ends in the catch with nothing shown.
     */
    public static void handleEarthquakeMessage(String eventStr , boolean checkUser) {
        try{
            JSONObject obj = new JSONObject(eventStr);
            Gson gson = new Gson();
            JSONObject data = obj.optJSONObject("data");
            EarthquakeInfoModel eventInfo;
            if(data instanceof JSONObject){
                String dataString = data.toString();
                eventInfo = gson.fromJson(dataString, EarthquakeInfoModel.class);
            }else{
                eventInfo = gson.fromJson(data.toString(), EarthquakeInfoModel.class);
            }
            float latitudeRemote = 0;
            float longitudeRemote = 0;
            float distance = 0;
            float liedu = 0;
            float maxDepth = 0;
            int time = 0;
            if (eventInfo == null){
                return;
            }

            // eventIdKey holds the id of the event the user closed; a match drops the event when
            // checkUser is set.
            if (checkUser && EarthSharedferenceUtils.getString(EarthSharedferenceUtils.eventIdKey).equals(eventInfo.eventId)){
                logEarthquake("该地震已被用户手动关闭");
                return;
            }
            // A saved latitude or longitude of exactly 0 counts as no location.
            if (EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.latitudeKey) == 0
                    || EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.longitudeKey) == 0){
                logEarthquake("未获取到经纬度信息，取消弹窗事件");
                return;
            }
            latitudeRemote = Float.parseFloat(eventInfo.latitude);
            longitudeRemote = Float.parseFloat(eventInfo.longitude);
            distance = EarthUtils.distanceKm(EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.latitudeKey),
                    EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.longitudeKey),latitudeRemote,longitudeRemote);
            maxDepth = EarthUtils.interpolate(Float.parseFloat(eventInfo.depth),distance);
            liedu = EarthUtils.estimateIntensity(Float.parseFloat(eventInfo.magnitude),distance);
            // Remaining seconds: maxDepth minus the seconds since startAt. The clock is corrected
            // by the stored sync offset, and the elapsed milliseconds are divided by 1000 as a
            // long, so the result is truncated. Example: maxDepth 60 and 15,400 ms elapsed gives
            // 60 - 15 = 45.
            time =(int)(maxDepth - (System.currentTimeMillis() - EarthSharedferenceUtils.getLong(EarthSharedferenceUtils.syncTimeKey) - Long.parseLong(eventInfo.startAt))/1000);
            // An event whose id matches warningIdKey skips these limits; any other event needs 0 <
            // time < 300 and an intensity above 2.0.
            if(!eventInfo.eventId.equals(EarthSharedferenceUtils.getString(EarthSharedferenceUtils.warningIdKey)) &&
                    (time >= 300 || time <= 0 || liedu <= 2.0f)){
                logEarthquake("不满足弹窗条件 剩余时间="+time+"烈度="+liedu);
                return;
            }
            // The screen is shown only to a logged-in user with the app in the foreground.
            if (LoginUser.getInstance(BYApplication.getContext())
                        .isLoggedIn()
                    &&
                        BYJPushHelper.isAppForeground()) {
                Intent intent = new Intent(BYApplication.getContext(), EarthquakeWarnActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data",eventInfo);
                intent.putExtra("time",time);
                intent.putExtra("distance",distance);
                intent.putExtra("liedu",liedu);
                intent.putExtra("signature",eventInfo.getSignByCity(EarthSharedferenceUtils.getString(EarthSharedferenceUtils.cityNameKey)));
                // endTime is when the countdown ends, in ms; maxDepth is truncated to whole
                // seconds before scaling, so 60.7 with startAt S gives S + 60000. The type 4
                // status event is posted before the activity starts.
                if (eventInfo.shouldShow(BYApplication.getContext())){
                    EarthSharedferenceUtils.putLong("endTime",(long)maxDepth * 1000 + Long.parseLong(eventInfo.startAt));
                    EarthquakeStatusEvent event = new EarthquakeStatusEvent();
                    event.type = 4;
                    EventBusUtil.post(event);
                    BYApplication.getContext().startActivity(intent);
                }else {
                    logEarthquake("不满足白名单条件，取消弹窗");
                }
            }else {
                if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()){
                    logEarthquake("未登录，取消弹窗");
                }else if (!BYJPushHelper.isAppForeground()){
                    logEarthquake("应用不在前台，取消弹窗");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
