package com.melrovel.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST request built around a Params that holds raw body bytes, such as BodyParams.
 */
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
        // 15-second timeout, no retries, backoff multiplier 1.
        this.a(new DefaultRetryPolicy(15000, 0, 1.0F));
        this.a(false);
    }

    @Override
    public byte[] c() throws AuthFailureError {
        return params.getBody();
    }

    @Override
    protected void a(String response) {
        listener.a(response);
    }

    @Override
    public Map<String, String> g() throws AuthFailureError {
        // Param headers are used whenever they are non-null; the superclass value is used only
        // when they are null.
        if(params.getHeaders() != null) {
            return params.getHeaders();
        }
        return super.g();
    }

    @Override
    public String d() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    protected Response<String> a(NetworkResponse response) {
        String parsed;
        // Gzip is detected only by an exact, case-sensitive Content-Encoding key and value.
        if (response.b.containsKey("Content-Encoding") && response.b.get("Content-Encoding").equals("gzip")) {
            parsed = VolleyUtils.decodeGzip(response.a);
        } else {
            try {
                parsed = new String(response.a, HttpHeaderParser.a(response.b));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unsupported charset name ends the request with a ParseError.
                return Response.a(new ParseError(e));
            }
        }
        return Response.a(parsed, HttpHeaderParser.a(response));
    }
}
