// Stand-in for xUtils 2 (com.lidroid.xutils): a request's headers, query string and form body.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> queryStringParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public String getCharset() {
        return charset;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    /** The query string parameters, encoded as name=value&... ("" when there are none). */
    public String getQueryString() throws UnsupportedEncodingException {
        return encode(queryStringParams);
    }

    /** The body parameters as an application/x-www-form-urlencoded body, or null when there are none. */
    public String getFormBody() throws UnsupportedEncodingException {
        return bodyParams.isEmpty() ? null : encode(bodyParams);
    }

    private String encode(List<String[]> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], charset)).append('=');
            if (p[1] != null) {
                sb.append(URLEncoder.encode(p[1], charset));
            }
        }
        return sb.toString();
    }
}
