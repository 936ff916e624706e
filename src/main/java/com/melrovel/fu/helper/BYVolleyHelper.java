/*
 * Wraps Volley for the app: one static RequestQueue, an LRU bitmap cache with an ImageLoader, and
 * a cached thread pool, each set up by init or lazily on first use. String, JSON and
 * multipart-upload requests share one response path: parseNetworkResponse runs decodeGzip when
 * Content-Encoding is gzip, otherwise decodes with the header charset, then hands the result to
 * the listener. String and upload requests get an id from enqueueString or enqueueUpload (random
 * unless the caller supplies an unused one), kept in requestIds until delivery or cancelRequest.
 * Every factory tags its request with the Activity or Context it was given, so attachContext can
 * cancel them together. init must run first, since the queue, the id list and the Random are
 * created there.
 */
package com.melrovel.fu.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.ImageView;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import androidx.collection.LruCache;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrovel.base.net.Net;
import com.melrovel.constants.BYAppCenter;
import com.melrovel.domain.user.Dzvisit;
import com.melrovel.domain.user.UUID;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.WalleChannelReader;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BYVolleyHelper:
 * 基于android-volley的帮助类。封装BYStringRequest和BYJSONObjectRequest以支持gzip，Activity生命周期和主动取消请求。
 */
@NBSInstrumented
public class BYVolleyHelper {
    /**
     * String request whose body, when params has an imgPath entry, is a multipart form carrying
     * that file; response decoding and id bookkeeping match BYStringRequest.
     */
    public static class BYUplaodRequest extends Request<String> implements BYRequest {
        private Response.Listener<String> listener;
        private int requestId;
        private Map<String, String> headers;
        private Map<String, String> params;
        /**
         * Delimiter written before each part in getBody and announced in getBodyContentType; both
         * must use the same value or the server cannot split the body.
         */
        private String boundary = "-----------------------------7db372eb000e2";
        private String contentType = "multipart/form-data";

        public BYUplaodRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.headers = headers;
            this.params = params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            // The gzip branch needs an exact "gzip" value; decodeGzip still checks the magic
            // bytes, so an uncompressed body under this header is read as plain text. A
            // RuntimeException from decodeGzip is not turned into a ParseError here.
            if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
                // decode gzip
                parsed = decodeGzip(response.data);
            } else {
                try {
                    // parseCharset reads the charset from Content-Type and falls back to
                    // ISO-8859-1 when none is given; an unsupported charset name throws and
                    // becomes a ParseError.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }
            }
            // parseCacheHeaders builds the cache entry, which Volley stores only when the creator
            // turned setShouldCache on.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }

        @Override
        protected void deliverResponse(String response) {
            deliverString(response);
        }

        protected void deliverString(String response) {
            // Volley's default queue delivers on the main thread, so the listener runs there.
            listener.onResponse(response);
            // The (Integer) cast selects List.remove(Object), removing the id value; a bare int
            // would be taken as an index. Removal lets generateRequestId hand the id out again.
            requestIds.remove((Integer) getRequestId());
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A null map falls back to Volley's default empty header map.
            return (headers == null) ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Null params gives Volley's default null, which means no form body.
            return params == null ? super.getParams() : params;
        }

        @Override
        public String getBodyContentType() {
            // Yields multipart/form-data; boundary= followed by the boundary field, matching the
            // delimiter lines in getBody.
            return contentType + "; boundary=" + boundary;
        }

        /**
         * Returns the raw POST body to be sent.
         */
        @Override
        public byte[] getBody() throws AuthFailureError {
            //表单数据
            Map<String, String> encodedParams = params;
            // 判断是否需要添加文件
            String filePath = encodedParams.get("imgPath");
            // imgPath picks the file to send and name gives the form field name for it; in the
            // multipart branch the body holds only the file part, so other params entries are not
            // sent as fields.
            String fieldName = encodedParams.get("name");
            // Without imgPath, Volley URL-encodes getParams into the body instead.
            if (filePath == null) {
                // 不需要添加文件时使用默认的请求体
                return super.getBody();
            } else {
                File file = new File(filePath);
                String fileName = file.getName();
                StringBuffer headfile = new StringBuffer();
                // Part header: delimiter line, Content-Disposition with field and file name, a
                // fixed image/jpg type, then the blank line that separates part headers from the
                // file data.
                headfile.append("--" + boundary)
                        .append("\r\n")
                        .append("Content-Disposition: form-data;")
                        .append(" name=\"" + fieldName + "\"")
                        .append("; filename=\"" + fileName + "\"")
                        .append("\r\n")
                        .append("Content-Type: ")
                        .append("image/jpg")
                        .append("\r\n")
                        .append("\r\n");
                FileInputStream is = null;
                ByteArrayOutputStream os = null;
                try {
                    is = new FileInputStream(file);
                    os = new ByteArrayOutputStream();
                    byte[] headBytes = headfile.toString().getBytes("utf-8");
                    os.write(headBytes);      //写入文件项的头
                    // Copies the file in 1 KB chunks; the whole body is built in memory, so its
                    // size is the header plus the file plus the trailer.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // CRLF ends the file data before the closing delimiter line.
                    os.write("\r\n".getBytes("utf-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure surfaces as AuthFailureError, so the request fails through
                    // the error listener instead of sending a partial file.
                    throw new AuthFailureError("Failed to read upload file", e);
                } finally {
                    // Only the file stream needs closing; closing a ByteArrayOutputStream has no
                    // effect.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                StringBuffer tail = new StringBuffer();
                // The closing delimiter is the boundary followed by two dashes, which marks the
                // end of the multipart body.
                tail.append("--" + boundary + "--")
                        .append("\r\n"); //最后一块的分隔
                byte[] tailbyte = new byte[0];
                try {
                    tailbyte = tail.toString().getBytes("utf-8");
                    os.write(tailbyte);         //写入结束分隔
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] body = os.toByteArray();
                return body;
            }
        }
    }

    /**
     * Callback for loadBitmapFromFile: onLoaded gets the cached or decoded bitmap, onFailed a
     * short reason text.
     */
    public static interface OnmLoadCompleteListener {
        void onLoaded(Bitmap loadedBitmap);

        void onFailed(String failedReason);
    }

    /**
     * Lets cancelRequest match any of the request classes here by id without knowing which class
     * it holds.
     */
    public static interface BYRequest {
        int getRequestId();
    }

    /**
     * 返回JSONObject的请求，支持gzip格式压缩。
     */
    @NBSInstrumented
    public static class BYJSONObjectRequest extends Request<JSONObject> implements BYRequest {
        private Response.Listener<JSONObject> listener;
        private int requestId;
        private Map<String, String> headers;
        private Map<String, String> params;

        public BYJSONObjectRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.headers = headers;
            this.params = params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // The outer try catches the JSONException from building the object, so both charset
            // and JSON failures reach the error listener as ParseError.
            try {
                String jsonStr;
                if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
                    // decode gzip
                    jsonStr = decodeGzip(response.data);
                } else {
                    try {
                        jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(e));
                    }
                }
                return Response.success(NBSJSONObjectInstrumentation.init(jsonStr), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        protected void deliverJson(JSONObject response) {
            // Unlike the string and upload requests, delivery here leaves requestIds untouched.
            listener.onResponse(response);
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            deliverJson(response);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return (headers == null) ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return (params == null) ? super.getParams() : params;
        }
    }

    /**
     * Plain-text request; createStringRequest sets its id, retry policy, cache flag and tag before
     * it is queued.
     */
    public static class BYStringRequest extends Request<String> implements BYRequest {
        private Response.Listener<String> listener;
        private int requestId;
        private Map<String, String> headers;
        private Map<String, String> params;

        public BYStringRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.headers = headers;
            this.params = params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            // Same decoding rules as the upload request: decodeGzip only on an exact gzip header,
            // otherwise the header charset with ISO-8859-1 as fallback.
            if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
                // decode gzip
                parsed = decodeGzip(response.data);
            } else {
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }

        @Override
        protected void deliverResponse(String response) {
            deliverString(response);
        }

        protected void deliverString(String response) {
            listener.onResponse(response);
            // Boxed so the id value, not an index, is removed from requestIds.
            requestIds.remove((Integer) getRequestId());
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return (headers == null) ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return (params == null) ? super.getParams() : params;
        }
    }

    /**
     * ImageCache backed by an LruCache measured in bytes, shared by the ImageLoader and by the
     * static getBitmap and putBitmap helpers.
     */
    private static class BitmapCache implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> cache;

        public BitmapCache(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass is in megabytes, so this is the per-app heap limit in bytes; a memory
            // class of 256 gives 268435456.
            int maxMemory = 1024 * 1024 * am.getMemoryClass();
            // One eighth of the heap: for 256 MB that is 33554432 bytes (32 MB) of bitmaps before
            // the least recently used ones are evicted.
            int maxSize = maxMemory / 8;
            cache = new LruCache<String, Bitmap>(maxSize) {

                protected int bitmapSize(String key, Bitmap value) {
                    // Pixel bytes of the bitmap: a 1080x1920 ARGB_8888 bitmap has 4320 row bytes,
                    // so 4320 * 1920 = 8294400, and four such bitmaps fit in 32 MB.
                    return value.getRowBytes() * value.getHeight();
                }

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Reporting bytes keeps entries in the same unit as maxSize; LruCache's
                    // default size of 1 per entry would turn maxSize into an entry count.
                    return bitmapSize(key,value);
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Returns null on a miss; a hit moves the entry to the most recently used end.
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }

    /**
     * Turns a response body into a String, inflating it first only when it starts with the gzip
     * magic bytes; null or empty input returns null.
     */
    public static String decodeGzip(byte[] data) {
        String decodedStr = null;
        if (data == null || data.length == 0) {
            return decodedStr;
        }
        // 8075 == 0x1f8b, the first two bytes of gzip data
        boolean isGzip = (readUnsignedShort(new byte[]{data[0], data[1]}) == 8075);
        StringBuilder sb = new StringBuilder();
        // using gzip decode
        try {
            InputStream in = new ByteArrayInputStream(data);
            if (isGzip) {
                in = new GZIPInputStream(in);
            }
            // InputStreamReader uses the platform default charset, not the response's. readLine
            // drops line terminators, so a body with lines a and b comes back as ab.
            BufferedReader d = new BufferedReader(new InputStreamReader(in), 1000);
            String line = d.readLine();
            while (line != null) {
                sb.append(line);
                line = d.readLine();
            }
            // A read failure is rethrown unchecked, so a truncated body never gives a partial string.
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        decodedStr = sb.toString();
        return decodedStr;
    }

    /*
     * gzip decode helper function.
     */
    private static int readUnsignedShort(byte[] buf) {
        // The second byte is masked to 0..255 while the first is shifted as a signed byte: 0x1f
        // and 0x8b give 7936 | 139 = 8075. A first byte of 0x80 or more gives a negative value,
        // which never equals 8075.
        return (buf[0] << 8) | (buf[1] & 0xff);
    }

    /**
     * Id meaning no id: callers pass it to ask for a generated id, and enqueueString and
     * enqueueUpload return it when no queue exists.
     */
    public static int invalidId = 0;

    /**
     * Created by init; attachContext and cancelRequest use it without a null check, and
     * getRequestQueue throws if it is still null.
     */
    private static RequestQueue requestQueue;
    /**
     * Built lazily by getImageLoader on top of requestQueue and bitmapCache.
     */
    private static ImageLoader imageLoader;
    /**
     * Created on first use by getBitmap, putBitmap or getImageLoader, so images from the loader
     * and from loadBitmapFromFile share one memory budget.
     */
    private static BitmapCache bitmapCache;
    /**
     * Cached pool created on the first getThreadPool call; loadBitmapFromFile decodes files on it.
     */
    private static ExecutorService threadPool;

    private static Context appContext;
    /**
     * Ids handed out by enqueueString and enqueueUpload that are not yet delivered or cancelled;
     * generateRequestId avoids them. contains on this LinkedList is a linear scan.
     */
    private static List<Integer> requestIds;
    /**
     * Simple class name of the init context, used as the log tag.
     */
    static String logTag = "";
    private static Random random;

    /**
     * Read by every request factory when building DefaultRetryPolicy; with 15000, 0 and 1f a
     * request gets one attempt with a 15-second timeout. Changes affect only requests created
     * afterwards.
     */
    public static int timeoutMs = 15000;
    public static int maxRetries = 0;
    public static float backoffMultiplier = 1f;

    /**
     * GET with no tag, so attachContext cannot cancel it; params go into the query string. Returns
     * the generated id, or invalidId when there is no queue.
     */
    public static int getString(String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        return enqueueString(Request.Method.GET, null, invalidId, headers, url, params, listener, errorListener, false);
    }

    /**
     * Same GET, tagged with the activity so attachContext with that activity cancels it.
     */
    public static int getString(Activity context, String url, Map<String, String> headers, Map<String, String> params,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return enqueueString(Request.Method.GET, context, invalidId, headers, url, params, listener, errorListener, false);
    }

    /**
     * Only looks up an already cached bitmap and never loads one; an empty url gives null. The
     * cache is created on first use from appContext.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap resultBitmap = null;
        if (BYStringHelper.isEmpty(url)) {
            BYLogHelper.logDebug(logTag, "url is null.");
            return resultBitmap;
        }
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache(appContext);
        }
        resultBitmap = bitmapCache.getBitmap(url);
        return resultBitmap;
    }

    /**
     * Fails fast when init has not run instead of handing out null.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return requestQueue;
    }

    /**
     * GET form of createJsonRequest: the params go into the query string, the common values into
     * the headers. The caller must add the request to the queue.
     */
    public static BYJSONObjectRequest generateGetJsRequest(Context context, String url, Map<String, String> params,
                                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // params is null here, so the GET carries only the common values as headers and no body.
        BYJSONObjectRequest jsonRequest = new BYJSONObjectRequest(Request.Method.GET, builder.build().toString(),
                getCommonParams(), null, listener, errorListener);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
        if (context != null) {
            jsonRequest.setTag(context);
        }
        return jsonRequest;
    }

    /**
     * POST form of the JSON request: params become the form body and the common values are merged
     * into the headers. When headers is given, the common values are written into that same map,
     * replacing entries with the same keys. The caller adds the request to the queue.
     */
    public static BYJSONObjectRequest createJsonRequest(Context context, Map<String, String> headers, String url,  Map<String, String> params,
                                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> headersParams;
        if (headers == null) {
            headersParams = getCommonParams();
        } else {
            headersParams = addCommonParams(headers);
        }

        BYJSONObjectRequest jsonRequest = new BYJSONObjectRequest(Request.Method.POST, url, headersParams, params, listener, errorListener);
        //超时处理，连接失败后处理

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
        if (context != null) {
            jsonRequest.setTag(context);
        }
        return jsonRequest;
    }

    /**
     * Builds but does not queue a string request. For GET, params are moved into the query string
     * and cleared, so the caller's map is empty afterwards and no body is sent.
     */
    public static BYStringRequest createStringRequest(int method, Activity context, int requestId, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                                                      Response.ErrorListener errorListener, boolean enableCache) {
        if (method == Request.Method.GET) {
            //当为get请求的时候，将参数直接添加在url后面
            if (params != null && params.size()>0) {
                // GET parameters are appended as URL-encoded key=value pairs, in the map's
                // iteration order. For example, {a=1, b=2} gives url?a=1&b=2.
                Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> entry: params.entrySet()) {
                    urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                url = urlBuilder.build().toString();
                // Clearing keeps the same entries from also being sent as form parameters.
                params.clear();
            }
        }

        BYStringRequest stringRequest = new BYStringRequest(method, url, headers, params, listener, errorListener);
        //绑定生命周期
        if (context != null) {
            stringRequest.setTag(context);
        }
        stringRequest.setRequestId(requestId);

        //超时处理，连接失败后处理
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
        // With enableCache false, Volley neither reads nor writes its disk cache for this request.
        stringRequest.setShouldCache(enableCache);

        return stringRequest;
    }

    /**
     * Upload counterpart of createStringRequest with the same GET handling; for POST, params must
     * hold imgPath for getBody to build a multipart body.
     */
    public static BYUplaodRequest createUploadRequest(int method, Activity context, int requestId, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                                                      Response.ErrorListener errorListener, boolean enableCache) {
        if (method == Request.Method.GET) {
            //当为get请求的时候，将参数直接添加在url后面
            if (params != null && params.size()>0) {
                Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> entry: params.entrySet()) {
                    urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                url = urlBuilder.build().toString();
                params.clear();
            }
        }

        BYUplaodRequest stringRequest = new BYUplaodRequest(method, url, headers, params, listener, errorListener);
        //绑定生命周期
        if (context != null) {
            stringRequest.setTag(context);
        }
        stringRequest.setRequestId(requestId);

        //超时处理，连接失败后处理
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
        stringRequest.setShouldCache(enableCache);

        return stringRequest;
    }

    /**
     * 生成公共参数列表（业务参数除外）
     */
    public static Map<String, String> getCommonParams() {
        // Each call builds a fresh map, so callers may change the result freely.
        return addCommonParams(new HashMap<String, String>());
    }

    /**
     * Puts the fixed set of client values into params and returns the same map. Values are read on
     * every call, so changes in BYAppCenter show up in the next request. The shown callers send
     * this map as headers, including the Content-Type and Accept-Encoding entries.
     */
    private static Map<String, String> addCommonParams(Map<String, String> params) {
        Context context = BYApplication.getContext();

        params.put("uuid", UUID.getUUID(context));
        params.put("dzvisit", Dzvisit.getDzvisit(context));
        params.put("appName", "melrovel");
        params.put("appVersion", BYAppCenter.getInstance().getDeviceId());
        params.put("numVersion", String.valueOf(BYAppCenter.getInstance().getVersionCode()));
        params.put("platform", BYAppCenter.getInstance().getPlatform());
        params.put("channel", WalleChannelReader.getChannel(context));
        params.put("deviceType", BYAppCenter.getInstance().getMacAddress());
        params.put("systemVersion", BYAppCenter.getInstance().getUniqueId());
        params.put("payplatform", "mobile");
        params.put("Content-Type", "application/x-www-form-urlencoded;text/json;charset=utf-8");
        // Asks for gzip, which parseNetworkResponse and decodeGzip handle.
        params.put("Accept-Encoding", "gzip,deflate");
        params.put("hand2", BYAppCenter.getInstance().getSignKey());

        return params;
    }

    /**
     * Lazily creates one cached pool, which starts threads on demand and reuses idle ones.
     */
    public static ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        if (threadPool == null) {
            throw new IllegalStateException("ThreadPool not initialized");
        }

        return threadPool;
    }

    /**
     * 加载完成后把图片设到view上；失败或尚无缓存图时保持view原样
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // ImageLoader first calls this with isImmediate true; a null bitmap then means the
                // image is still loading, and the view keeps its current content until a later
                // call brings the bitmap.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Needs init first, because the loader is built on requestQueue; it shares bitmapCache with
     * getBitmap and putBitmap.
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            if (bitmapCache == null) {
                bitmapCache = new BitmapCache(appContext);
            }
            imageLoader = new ImageLoader(requestQueue, bitmapCache);
        }
        if (imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }

        return imageLoader;
    }

    /**
     * Must run before the other methods here; a second call replaces the queue and starts an empty
     * id list.
     */
    public static void init(Context context) {
        appContext = context;
        logTag = appContext.getClass().getSimpleName();
        requestQueue = Volley.newRequestQueue(appContext);
        // Hands the same queue to Net, so both use one set of network workers and one cache.
        Net.setRequestQueue(requestQueue);

        requestIds = new LinkedList<Integer>();
        random = new Random();
    }

    /**
     * Tags are the Activity or Context passed to the request factories; untagged requests are left
     * running.
     */
    public static void attachContext(Context context) {
        // cancels all requests tagged with this context
        requestQueue.cancelAll(context);
    }

    /**
     * Draws from 0 to Integer.MAX_VALUE - 1 and draws again while the value is in requestIds; the
     * caller records the result.
     */
    private static int generateRequestId() {
        int id = random.nextInt(Integer.MAX_VALUE);
        if (requestIds.contains(id)) {
            id = generateRequestId();
        }
        return id;
    }

    /**
     * POST with form-encoded params, tagged with the activity; returns the id for cancelRequest.
     */
    public static int postString(Activity context, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        return enqueueString(Request.Method.POST, context, invalidId, headers, url, params, listener, errorListener, false);
    }

    /**
     * Multipart upload; params must hold imgPath and name for the file part.
     */
    public static int postUpload(Activity context, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        return enqueueUpload(Request.Method.POST, context, invalidId, headers, url, params, listener, errorListener, false);
    }


    /**
     * Generates and records a new id when requestId is invalidId or already in use; an unused
     * caller-supplied id is kept as given but not recorded. Returns the id, or invalidId when no
     * queue exists.
     */
    public static int enqueueString(int method, Activity context, int requestId, Map<String, String> headers, String url, Map<String, String> params,
                                    Response.Listener<String> listener, Response.ErrorListener errorListener, boolean enableCache) {
        if (requestId == invalidId || requestIds.contains(requestId)) {
            requestId = generateRequestId();
            requestIds.add(requestId);
        }

        BYStringRequest request = createStringRequest(method, context, requestId, url, headers, params, listener, errorListener, enableCache);
        if (requestQueue != null) {
            requestQueue.add(request);
            return requestId;
        }

        return invalidId;
    }

    public static int enqueueUpload(int method, Activity context, int requestId, Map<String, String> headers, String url, Map<String, String> params,
                                    Response.Listener<String> listener, Response.ErrorListener errorListener, boolean enableCache) {
        if (requestId == invalidId || requestIds.contains(requestId)) {
            requestId = generateRequestId();
            requestIds.add(requestId);
        }
        BYUplaodRequest request = createUploadRequest(method, context, requestId, url, headers, params, listener, errorListener, enableCache);
        if (requestQueue != null) {
            requestQueue.add(request);
            return requestId;
        }

        return invalidId;
    }

    /**
     * Delivers a bitmap for a local file through the listener: from bitmapCache when its absolute
     * path is cached, else by decoding on the thread pool and caching the result. A null file
     * fails at once.
     */
    public static void loadBitmapFromFile(File imgFile, final int maxWidth, final int maxHeight, final OnmLoadCompleteListener onmLoadCompleteListener) {
        if (imgFile == null) {
            Log.e(logTag, "loadBitmapFromFile error in loading NULL file.");
            if (onmLoadCompleteListener != null) {
                onmLoadCompleteListener.onFailed("file is null.");
            }
            return;
        }
        final String imgFilePath = imgFile.getAbsolutePath();
        // Cached by absolute path only, so a later call with other maxWidth or maxHeight values
        // gets the bitmap decoded the first time.
        Bitmap existBitmap = getBitmap(imgFilePath);
        if (existBitmap != null) {
            BYLogHelper.logInfo(logTag, " Image read from bitmapCache.(" + imgFilePath + ")");
            if (onmLoadCompleteListener != null) {
                // A cache hit calls onLoaded synchronously on the caller's thread.
                onmLoadCompleteListener.onLoaded(existBitmap);
            }
        } else {
            BYLogHelper.logInfo(logTag, "Image read from local file.(" + imgFilePath + ")");

            AsyncTask<File, Void, Bitmap> task = new AsyncTask<File, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(File... params) {
                    if (params.length < 1 || params[0] == null) {
                        return null;
                    }
                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // First pass reads only the image size into outWidth and outHeight, without
                    // allocating pixels.
                    bmOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFilePath, bmOptions);

                    // Determine how much to scale down the image
                    int scaleFactor = 1;
                    // A limit of 0 or less ignores that side. Example: a 4000x3000 image with
                    // limits 1000x1000 gives 4 and 3, so 4; limits 0 and 1000 give 0 and 3, so 3.
                    // An image within the limits gives 0, which is raised to 1.
                    if ((maxWidth > 0) || (maxHeight > 0)) {
                        int photoW = bmOptions.outWidth;
                        int photoH = bmOptions.outHeight;
                        int rwScale = maxWidth > 0 ? photoW / maxWidth : 0;
                        int rhScale = maxHeight > 0 ? photoH / maxHeight : 0;
                        scaleFactor = Math.max(rwScale, rhScale);
                        if (scaleFactor <= 0) {
                            scaleFactor = 1;
                        }
                    }

                    // Decode the image file into a Bitmap sized to fill the view
                    bmOptions.inJustDecodeBounds = false;
                    // The decoder rounds inSampleSize down to a power of two, so 3 decodes at half
                    // size and 4 at a quarter.
                    bmOptions.inSampleSize = scaleFactor;
                    bmOptions.inPurgeable = true;
                    Bitmap bitmap = null;
                    try {
                        // decodeFile returns null for a missing or undecodable file, which
                        // onPostExecute reports through onFailed.
                        bitmap = BitmapFactory.decodeFile(imgFilePath, bmOptions);
                    } catch (Exception e) {
                        if (e.getMessage().contains("FileNotFoundException")) {
                            Log.e(logTag, "loadBitmapFromFile error in sample size." + imgFilePath);
                        } else {
                            e.printStackTrace();
                        }
                    }

                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // onPostExecute runs on the main thread, so the cache write and both listener
                    // calls happen there.
                    super.onPostExecute(bitmap);
                    if (bitmap == null) {
                        if (onmLoadCompleteListener != null) {
                            onmLoadCompleteListener.onFailed("file not exists.");
                        }
                        return;
                    }

                    // Cached before the listener runs, so a call from onLoaded for the same file
                    // hits the cache.
                    putBitmap(imgFilePath, bitmap);
                    if (onmLoadCompleteListener != null) {
                        onmLoadCompleteListener.onLoaded(bitmap);
                    }
                }
            };

            // Decoding runs on the shared cached pool, passed with the file to the instrumentation
            // helper's executeOnExecutor.
            ExecutorService service = getThreadPool();
            File[] files = {imgFile};
            if (!(task instanceof AsyncTask)) {
                task.executeOnExecutor(service, files);
            } else {
                NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, service, files);
            }
        }
    }

    /**
     * Stores under url, creating the cache on first use and replacing any bitmap already under
     * that key; returns false without storing when url is null or empty or bitmap is null.
     */
    public static boolean putBitmap(String url, Bitmap bitmap) {
        if (url == null || url.equals("") || bitmap == null) {
            BYLogHelper.logDebug(logTag, "url or bitmap is null.");
            return false;
        }

        if (bitmapCache == null) {
            bitmapCache = new BitmapCache(appContext);
        }
        bitmapCache.putBitmap(url, bitmap);

        return true;
    }

    /**
     * Cancels queued or running requests whose BYRequest id equals id and frees that id in
     * requestIds. Negative ids are ignored; generated ids are never negative.
     */
    public static void cancelRequest(final int id) {
        if (id >= 0) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Any class here implementing BYRequest passes this test, matched on its own
                    // getRequestId value.
                    if (request instanceof BYRequest && ((BYRequest) request).getRequestId() == id) {
                        // Boxing to Integer picks remove(Object), so the id value is removed
                        // rather than an index.
                        requestIds.remove((Integer) id);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
