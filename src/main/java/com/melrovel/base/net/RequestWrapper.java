package com.melrovel.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melrovel.helper.BYVolleyHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the Volley request that fits the params type and hands its result to the Callback.
 */
public class RequestWrapper implements Response.Listener<String>, Response.ErrorListener {

    private final int method;
    private final String url;
    private final Params params;
    private final Callback callback;

    /**
     * A null params becomes an empty MelrovelTextParams.
     */
    public RequestWrapper(int method, String url, Params params, Callback callback) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new MelrovelTextParams() : params;
        this.callback = callback;
    }

    public Request<String> build() {
        if (params instanceof FilesParamsForTietu) {
            return new UploadFileRequestForTietu(Request.Method.POST, url, (FilesParamsForTietu) params, this, this);
        }
        if (params instanceof FileParams) {
            return new UploadFileRequest(url, params, this, this);
        }
        if (params instanceof BodyParams) {
            return new BodyRequest(url, params, this, this);
        }
        if (method == Request.Method.GET) {
            return new TextRequest(method, createGetUrl(url, params.getParams()), params, this, this);
        }
        return new TextRequest(method, url, params, this, this);
    }

    /**
     * Appends the URL-encoded params to the url as a query string.
     */
    static String createGetUrl(String url, Map<String, String> query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String v = entry.getValue() == null ? "" : entry.getValue();
            try {
                v = URLEncoder.encode(v, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append(entry.getKey()).append('=').append(v).append('&');
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public void onResponse(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    static Response<String> parseString(NetworkResponse response) {
        String parsed;
        if ("gzip".equals(response.headers.get("Content-Encoding"))) {
            parsed = BYVolleyHelper.decompressGzip(response.data);
        } else {
            try {
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Form request: params as the url-encoded body (POST) or already in the url (GET).
     */
    static class TextRequest extends Request<String> {

        private final Params params;
        private final Response.Listener<String> listener;

        TextRequest(int method, String url, Params params, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.listener = listener;
            setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return params.getHeaders();
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (getMethod() == Method.GET) {
                return null;
            }
            // A null value goes as "", as in the query string and the multipart body (Volley refuses nulls).
            Map<String, String> body = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                body.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return body;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return parseString(response);
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onResponse(response);
        }
    }

    /**
     * multipart/form-data request: each text param and each file of a FileParams is one part.
     */
    static class UploadFileRequest extends Request<String> {

        private static final String BOUNDARY = "----MelrovelFormBoundary7db372eb000e2";

        private final Params params;
        private final Response.Listener<String> listener;

        UploadFileRequest(String url, Params params, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.params = params;
            this.listener = listener;
            setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
            setShouldCache(false);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            params.getHeaders().remove("Content-Type");
            return params.getHeaders();
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    String part = "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n";
                    bos.write(part.getBytes("utf-8"));
                }
                for (Map.Entry<String, byte[]> entry : params.getFiles().entrySet()) {
                    String head = "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n";
                    bos.write(head.getBytes("utf-8"));
                    bos.write(entry.getValue());
                    bos.write("\r\n".getBytes("utf-8"));
                }
                bos.write(("--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bos.toByteArray();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return parseString(response);
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onResponse(response);
        }
    }
}
