/*
 * Volley POST request that sends params.getBody() as UTF-8 plain text and delivers the decoded
 * response string to its listener. The params must supply a body, as BodyParams does; FileParams
 * throws from getBody.
 */
package com.melrovel.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melrovel.helper.BYVolleyHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BodyRequest extends Request<String> {

    private Response.Listener<String> listener;
    private Params params;


    public BodyRequest(String url, Params params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 1: POST
        super(1, url, errorListener);
        this.params = params;
        this.listener = listener;
        this.setup();
    }

    private void setup() {
        // 15-second timeout, zero retries and backoff multiplier 1.0; caching is off, so every
        // call reaches the server.
        this.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
        this.setShouldCache(false);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return params.getBody();
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Falls back to Volley's default headers only when the params return null.
        if(params.getHeaders() != null) {
            return params.getHeaders();
        }
        return super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        // Only an exact "gzip" value is decompressed; other bodies are decoded with the charset
        // named in the response headers.
        if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
            parsed = BYVolleyHelper.decompressGzip(response.data);
        } else {
            try {
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unsupported charset surfaces as ParseError, which BaseCallback maps to code
                // 5.
                return Response.error(new ParseError(e));
            }
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
