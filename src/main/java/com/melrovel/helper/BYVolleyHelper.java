/*
 * Wraps a Volley request queue that sends through an OkHttp-backed stack. It builds string
 * requests and single-file multipart upload requests, gives each one an int id, and tags it with
 * the calling Activity so it can be cancelled by id or by context. init must run first, because it
 * creates the queue, hands it to Net, and sets up the id list and Random that the send, cancel and
 * delivery paths all read and write. Send methods draw a fresh random id when the caller's id is
 * INVALID_ID or already tracked, build the request with a fixed retry policy and enqueue it, and a
 * successful delivery releases the id. Response bodies are decoded by their declared charset, or
 * through decompressGzip when marked gzip, and a byte-sized bitmap LRU cache is offered to image
 * loaders.
 */
package com.melrovel.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.collection.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrovel.base.net.Net;
import com.melrovel.net.OkHttpClientProvider;
import com.melrovel.net.compat.OkHttpStack;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求封装
 */

public class BYVolleyHelper {
    /**
     * Set by init; getBitmapCache needs it to reach the ActivityManager, so the bitmap cache
     * cannot be built before init.
     */
    private static Context appContext;
    /**
     * Null until init. While it is null the send methods return INVALID_ID, and cancelAll and
     * cancelById dereference it directly, so they require init.
     */
    private static RequestQueue requestQueue;
    /**
     * Timeout, retry count and backoff for every DefaultRetryPolicy the create methods build. They
     * are public and mutable, so a change affects only requests created afterward. With 0 retries
     * a request gets one attempt and fails after 15000 ms without a reply.
     */
    public static int TIMEOUT_MS = 15000;
    public static int MAX_RETRIES = 0;
    public static float BACKOFF_MULTIPLIER = 1.0f;
    /**
     * Id 0 means "none": callers pass it to ask for a generated id, and the send methods return it
     * when there is no queue to send on.
     */
    public static int INVALID_ID = 0;
    /**
     * Built on first call to getThreadPool as a cached pool, which adds threads on demand and
     * reuses idle ones.
     */
    private static ExecutorService threadPool;
    private static BitmapCache bitmapCache;

    public static void init(Context context) {
        appContext = context;
        appContext.getClass().getSimpleName();
        // Requests go through OkHttp, using the client the provider gives for this context, in
        // place of Volley's default HTTP stack.
        requestQueue = Volley.newRequestQueue(appContext, new OkHttpStack(OkHttpClientProvider.getClient(appContext)));
        Net.setRequestQueue(requestQueue);
        // The id list and Random are created here, so any send method called before init fails on
        // a null list. Calling init again forgets the ids of requests still in flight.
        requestIds = new LinkedList<>();
        random = new Random();
    }

    public static RequestQueue getRequestQueue() {
        // Throws rather than returning null, so a caller learns at once that init was not called.
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return requestQueue;
    }

    public static ExecutorService getThreadPool() {
        // Creates the pool on the first call and returns the same instance on later calls.
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        if (threadPool == null) {
            throw new IllegalStateException("ThreadPool not initialized");
        }
        return threadPool;
    }

    /**
     * @param requestId 传递INVALID_ID，由系统生成id
     */
    public static int sendStringRequest(int method, Activity context, int requestId, Map<String, String> headers, String url, Map<String, String> params,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener, boolean shouldCache) {
        // A caller's id is kept only if it is non-zero and not already tracked; otherwise a fresh
        // id is drawn. Only drawn ids are added to requestIds here.
        if (requestId == INVALID_ID || requestIds.contains(requestId)) {
            requestId = generateRequestId();
            requestIds.add(requestId);
        }
        // For GET, createStringRequest moves params into the URL and clears the caller's map.
        BYStringRequest request = createStringRequest(method, context, requestId, url, headers, params, listener, errorListener, shouldCache);

        // Without a queue the request is built but never sent, and the caller gets INVALID_ID
        // instead of the id.
        if (requestQueue != null) {
            requestQueue.add(request);
            return requestId;
        } else {
            return INVALID_ID;
        }
    }

    /**
     * 带有activity的上传请求
     */
    public static int uploadWithActivity(Activity context, String url, Map<String, String> headers, Map<String, String> params,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        // INVALID_ID makes sendUploadRequest draw a fresh id. Uploads always go as POST and are
        // never cached.
        int requestId = INVALID_ID;
        return sendUploadRequest(Request.Method.POST, context, requestId, headers, url, params, listener, errorListener, false);
    }

    /**
     * Ids handed out and not yet released by a successful delivery or by cancelById. Being a
     * LinkedList, each contains or remove call is a linear scan.
     */
    private static List<Integer> requestIds;
    private static Random random;

    private static int generateRequestId() {
        // Draws from 0 up to Integer.MAX_VALUE - 1, so a drawn id is never negative. On a
        // collision with a tracked id it draws again by recursion, which stays shallow while few
        // ids are in flight. The caller, not this method, records the result.
        int result = random.nextInt(Integer.MAX_VALUE);
        while (requestIds.contains(result)) {
            result = generateRequestId();
        }
        return result;
    }

    /**
     * 用来取消activity中发出的所有请求。（activity的destory或者stop中调用）
     * 取消当前正在运行的能绑定到确定context的所有请求。取消请求并不是把正在运行线程的句柄
     * 中断掉, 只能清理消息发送的回调函数,后续的任何消息都不会被传送且会被清理
     *
     * @param context 取消所有绑定了某
     *                个{@link android.content.Context} 参数的请求。
     */
    public static void cancelAll(Context context) {
        // Volley cancels every request whose tag is this same object. The create methods set the
        // tag to the Activity passed in, so requests sent with a null Activity are never matched
        // here.
        requestQueue.cancelAll(context);
    }

    /**
     * 根据RequestId取消请求。取消请求并不是把正在运行线程的句柄 中断掉, 只能清理消息发送的回调函数,后续的任何消息都不会被传送且会被清理
     *
     * @param requestId 需要取消请求的id
     */
    public static void cancelById(final int requestId) {
        // Negative ids are ignored; ids drawn by generateRequestId are never negative.
        if (requestId < 0) return;
        // The filter is applied to each request in the queue. Only BYRequest instances carrying
        // this id are cancelled, and the id is dropped from requestIds at the same moment so that
        // it can be drawn again.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                if (request instanceof BYRequest) {
                    BYRequest byRequest = (BYRequest) request;
                    if (byRequest.getRequestId() == requestId) {
                        // Boxing to Integer selects List.remove(Object); remove(int) would treat
                        // the id as an index.
                        requestIds.remove((Integer) requestId);
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * 上传请求
     */
    public static int sendUploadRequest(int method, Activity context, int requestId, Map<String, String> headers, String url, Map<String, String> params,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener, boolean shouldCache) {
        // Same id rule as sendStringRequest: keep the caller's id only if it is non-zero and
        // untracked.
        if (requestId == INVALID_ID || requestIds.contains(requestId)) {
            requestId = generateRequestId();
            requestIds.add(requestId);
        }
        BYUplaodRequest request = createUploadRequest(method, context, requestId, url, headers, params, listener, errorListener, shouldCache);

        if (requestQueue != null) {

            requestQueue.add(request);
            return requestId;
        } else {
            return INVALID_ID;
        }
    }


    public static BYStringRequest createStringRequest(int method, Activity context, int requestId, String url, Map<String, String> headers, Map<String, String> params,
                                                      Response.Listener<String> listener,
                                                      Response.ErrorListener errorListener, boolean shouldCache) {

        // GET parameters are moved into the query string and the caller's map is cleared. For
        // example, "a/b" with {k=v, n=1} becomes "a/b?k=v&n=1", in the map's iteration order. Keys
        // and values are URL-encoded, and a query already in the URL is kept.
        if (method == Request.Method.GET && params != null && params.size() > 0) {
            Uri.Builder parameters = Uri.parse(url).buildUpon();

            for (Map.Entry<String, String> item : params.entrySet()) {
                parameters.appendQueryParameter(item.getKey(), item.getValue());
            }
            url = parameters.build().toString();
            params.clear();

        }

        // For methods other than GET the map stays with the request, and Volley form-encodes it as
        // the body through getParams.
        BYStringRequest request = new BYStringRequest(method, url, headers, params, listener, errorListener);
        if (context != null) {
            // The Activity becomes the tag that cancelAll(Context) matches against.
            request.setTag(context);
        }
        request.setRequestId(requestId);

        // Each request gets its own policy, because DefaultRetryPolicy keeps its attempt count and
        // current timeout as per-request state.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, BACKOFF_MULTIPLIER);
        request.setRetryPolicy(mRetryPolicy);

        // When true, Volley may store the response using the cache headers that
        // parseNetworkResponse parses.
        request.setShouldCache(shouldCache);

        return request;

    }

    /**
     * Builds a BYUplaodRequest with the same URL, tag, id and retry steps as createStringRequest.
     * For POST the params map also carries imgPath and name, which getBody reads to build the
     * multipart body.
     */
    public static BYUplaodRequest createUploadRequest(int method, Activity context, int requestId, String url, Map<String, String> headers, Map<String, String> params,
                                                      Response.Listener<String> listener,
                                                      Response.ErrorListener errorListener, boolean shouldCache) {

        // A GET moves params into the query and clears the map, which leaves getBody with no
        // imgPath, so it falls back to super.getBody.
        if (method == Request.Method.GET && params != null && params.size() > 0) {
            Uri.Builder parameters = Uri.parse(url).buildUpon();

            for (Map.Entry<String, String> item : params.entrySet()) {
                parameters.appendQueryParameter(item.getKey(), item.getValue());
            }
            url = parameters.build().toString();
            params.clear();

        }

        BYUplaodRequest request = new BYUplaodRequest(method, url, headers, params, listener, errorListener);
        if (context != null) {
            request.setTag(context);
        }
        request.setRequestId(requestId);

        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, BACKOFF_MULTIPLIER);
        request.setRetryPolicy(mRetryPolicy);

        request.setShouldCache(shouldCache);

        return request;

    }


    /**
     * The app's bitmap cache that image loaders share; made on first use, after init.
     */
    static ImageLoader.ImageCache getBitmapCache() {
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache(appContext);
        }
        return bitmapCache;
    }

    /**
     * LRU map from URL to Bitmap, measured in bytes so that the limit bounds memory rather than
     * the entry count.
     */
    private static class BitmapCache implements ImageLoader.ImageCache {
        private final LruCache<String, Bitmap> cache;

        public BitmapCache(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            // The memory class is the per-app heap limit, in megabytes.
            int memClass = activityManager.getMemoryClass();
            // 使用可用内存的1/8来作为缓存
            int cacheSize = 1024 * 1024 * memClass / 8;
            // For a memory class of 256, cacheSize is 1024*1024*256/8 = 33554432 bytes (32 MB).
            // The int product stays below overflow up to a memory class of 2047.
            cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Row stride times height gives the bitmap's pixel bytes, in the same units as
                    // cacheSize, so eviction starts once their sum passes the limit.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // A null result is a miss, and ImageLoader then fetches the image and stores it
            // through putBitmap.
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }

    /**
     * The request has no Activity tag, so only cancelById with the returned id can cancel it.
     */
    public static int get(String url, Map<String, String> headers, Map<String, String> params,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {

        return sendStringRequest(Request.Method.GET, null, INVALID_ID, headers, url, params, listener, errorListener, false);
    }


    /**
     * Tagged with the Activity, so cancelAll(activity) also drops this request's callbacks.
     */
    public static int getWithActivity(Activity activity, String url, Map<String, String> headers, Map<String, String> params,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {

        return sendStringRequest(Request.Method.GET, activity, INVALID_ID, headers, url, params, listener, errorListener, false);
    }


    private static int toUnsignedShort(byte[] bytes) {
        // Joins two bytes big-endian. For example, 0x1F and 0x8B give 0x1F00 | 0x8B = 0x1F8B.
        return ((bytes[0] << 8) | (bytes[1] & 0xFF));
    }

    /**
     * As POST, the params map is not cleared and is sent as the form body.
     */
    public static int postWithActivity(Activity activity, String url, Map<String, String> headers, Map<String, String> params,
                                       Response.Listener<String> listener,
                                       Response.ErrorListener errorListener) {

        return sendStringRequest(Request.Method.POST, activity, INVALID_ID, headers, url, params, listener, errorListener, false);
    }

    /**
     * Lets the cancelById filter read the id from both request types through one interface.
     */
    public interface BYRequest {
        int getRequestId();

    }

    /**
     * Request that delivers the response body as a String. Headers and params given at
     * construction replace Volley's defaults when they are non-null.
     */
    public static class BYStringRequest extends Request<String> implements BYRequest {

        private Response.Listener<String> listener;
        private Map<String, String> headers;
        private Map<String, String> params;
        /**
         * Set by the create methods after construction, and 0 until then.
         */
        private int requestId;

        /**
         * 全包容请求，接收GET/POST请求，返回值为String类型
         *
         * @param method        HTTP方法
         * @param url           请求地址
         * @param headers       Header参数
         * @param params        POST参数
         * @param listener      请求成功回调
         * @param errorListener 请求错误回调
         */
        public BYStringRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.headers = headers;
            this.params = params;

        }


        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }


        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            // A body the server marks as gzip goes through decompressGzip, which reads it with the
            // platform default charset. Any other body is decoded with the charset from
            // Content-Type.
            if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
                parsed = decompressGzip(response.data);
            } else {
                try {
                    // parseCharset falls back to ISO-8859-1 when Content-Type names no charset. An
                    // unknown charset name throws, and the request then fails with a ParseError
                    // sent to the error listener.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }
            }
            // Cache headers are parsed so the response can be stored when shouldCache is set.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // Runs on Volley's delivery thread, the main thread by default. The id is released
            // after the listener returns.
            listener.onResponse(response);
            requestIds.remove((Integer) requestId);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-null map is sent as the complete header set; null falls back to Volley's empty
            // default.
            return headers == null ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params == null ? super.getParams() : params;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }
    }


    /**
     * 上传请求
     */
    public static class BYUplaodRequest extends Request<String> implements BYRequest {

        private Response.Listener<String> listener;
        private Map<String, String> headers;
        private Map<String, String> params;
        private int requestId;
        /**
         * The same boundary is used in getBody and getBodyContentType, and the two must match for
         * the server to split the body into parts.
         */
        private String BOUNDARY = "-----------------------------7db372eb000e2";
        private String MULTIPART_FORM_DATA = "multipart/form-data";


        /**
         * 全包容请求，接收上传请求，返回值为String类型
         *
         * @param method        HTTP方法
         * @param url           请求地址
         * @param headers       Header参数
         * @param params        POST参数
         * @param listener      请求成功回调
         * @param errorListener 请求错误回调
         */
        public BYUplaodRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.headers = headers;
            this.params = params;

        }


        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }


        @Override
        public byte[] getBody() throws AuthFailureError {
            // imgPath names the local file and name the form field. Neither value is sent as a
            // form value, and params must be non-null here.
            String filePath = params.get("imgPath");
            String fieldName = params.get("name");

            // Without imgPath the request falls back to Volley's form encoding of params.
            if (filePath == null) return super.getBody();

            File file = new File(filePath);
            String filename = file.getName();

            // 单文件的multipart包：分隔符、Content-Disposition、Content-Type、空行、文件内容、结尾分隔符
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("--").append(BOUNDARY).append("\r\n");
            strBuf.append("Content-Disposition: form-data;").append(" name=\"").append(fieldName).append("\"")
                    .append("; filename=\"").append(filename).append("\"").append("\r\n");
            // Every file is labelled image/jpg, whatever its real type.
            strBuf.append("Content-Type: ").append("image/jpg").append("\r\n").append("\r\n");

            FileInputStream fileInputStream = null;
            ByteArrayOutputStream dataOutputStream = null;
            try {
                // The part header, the file bytes and a closing CRLF are written in that order
                // into memory, so the whole file is held in one array.
                fileInputStream = new FileInputStream(file);
                dataOutputStream = new ByteArrayOutputStream();
                //组包头
                dataOutputStream.write(strBuf.toString().getBytes("utf-8"));
                //组文件的内容, 这里的内容就是读取文件按字节的往进里面组
                byte[] bufferOut = new byte[1024];
                int bytes = 0;
                // Copies the file in 1024-byte chunks until read returns -1 at end of file.
                while ((bytes = fileInputStream.read(bufferOut)) != -1) {
                    dataOutputStream.write(bufferOut, 0, bytes);
                }
                dataOutputStream.write("\r\n".getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
                // A missing or unreadable file is rethrown as AuthFailureError, the only checked
                // exception this signature allows, so the request fails instead of sending a
                // partial body.
                throw new AuthFailureError("Failed to read upload file", e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //组包尾
            String endline = "--" + BOUNDARY + "--" + "\r\n";
            try {
                // The final boundary ends with an extra "--" to mark the last part.
                dataOutputStream.write(endline.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            return dataOutputStream.toByteArray();
        }

        @Override
        public String getBodyContentType() {
            // Tells the server that the body is multipart and which boundary separates its parts.
            return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
                parsed = decompressGzip(response.data);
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
        protected void deliverResponse(String response) {
            listener.onResponse(response);
            requestIds.remove((Integer) requestId);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers == null ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params == null ? super.getParams() : params;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

    }


    public static String decompressGzip(byte[] data) {
        // Null or empty input returns null. Lines are joined with their line breaks removed, so
        // "a", newline, "b" comes back as "ab".
        if (data == null || data.length == 0) return null;
        //判断数据是否被gzip压缩过
        //gzip文件的前两个字节总是 0x1f 和 0x8b
        boolean isGzip = false;
        byte[] headerBytes = new byte[2];
        headerBytes[0] = data[0];
        headerBytes[1] = data[1];
        // 0x1F and 0x8B combine to 0x1F8B; any other pair leaves isGzip false, and the bytes are
        // read as plain text.
        int head = toUnsignedShort(headerBytes);
        if (head == 0x1F8B)
            isGzip = true;

        StringBuilder result = new StringBuilder();
        try {
            java.io.InputStream is = new ByteArrayInputStream(data);


            if (isGzip)
                is = new java.util.zip.GZIPInputStream(is);

            // With no charset given, InputStreamReader decodes with the platform default. The
            // 1000-char buffer only sets the read size.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1000);
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            is.close();
        } catch (Exception e) {
            // A read failure is rethrown unchecked, so partial text is never returned.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return result.toString();
    }


}
