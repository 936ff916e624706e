/*
 * Sends files as a multipart/form-data upload with Volley and hands the server's reply to a
 * listener as text. Headers come from the FilesParamsForTietu object with Content-Type removed,
 * and the multipart type comes from getBodyContentType. getBody writes one part per file path
 * using the same boundary, and with no file paths it falls back to Volley's default body.
 * parseNetworkResponse turns the response bytes into a String, gunzipping when the server says so,
 * and deliverResponse passes that String to the listener.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class UploadFileRequestForTietu extends Request {

	private Response.Listener<String> listener;
    private FilesParamsForTietu params;
    /**
     * Delimiter shared by getBodyContentType and getBody. Each part starts with two dashes plus
     * this value, and the body ends with it followed by two more dashes.
     */
    private String boundary = "-----------------------------7db372eb000e2";

    UploadFileRequestForTietu(int method, String mUrl,FilesParamsForTietu params,Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, mUrl, errorListener);
        this.listener = listener;
        this.params=params;
        // A 15000 ms timeout with zero retries, so a slow upload fails once instead of being
        // resent. The 1.0 multiplier has no effect when there are no retries.
        setRetryPolicy(new DefaultRetryPolicy(15000,0,1.0f));
    }

    @Override
    protected void deliverResponse(Object response) {
    	// The cast holds because parseNetworkResponse produces only String results.
    	notifyListener((String) response);
    }

    /**
     * 通知回调
     * @param response
     */
    protected void notifyListener(String response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
    	String parsed;
    	// Only an exact gzip Content-Encoding value triggers decompression. Any other value is
    	// decoded as text using the charset taken from the headers.
    	if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
    		parsed = BYVolleyHelper.decompressGzip(response.data);
    	} else {
    		try {
    			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    		} catch (Exception e) {
    			e.printStackTrace();
    			// An unsupported charset becomes a ParseError delivered to the error listener.
    			return Response.error(new ParseError(e));
    		}
    	}
    	// Cache headers are parsed from the response, so Volley's usual cache rules apply.
    	return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError {
        // Removes any Content-Type entry from the params header map so it cannot clash with the
        // multipart type returned by getBodyContentType.
        params.getHeaders().remove("Content-Type");
        return params.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params.getParams();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * 这里的协议格式
     *
     */
    @Override
    public byte[] getBody() throws AuthFailureError {

        // With no file paths, Volley's default body built from getParams is used. Otherwise only
        // file parts are written, and getParams values are not added to the body.
        if (params.getFilePaths().size() == 0) {
            return super.getBody();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Iterator it = params.getFilePaths().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            // Map values are file paths. The part name and filename both come from the file's own
            // name, so the map key is not sent, and two paths with the same file name give two
            // parts with the same name.
            File file = new File(entry.getValue());
            String fileName = file.getName();

            StringBuilder sb = new StringBuilder();
            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data;");
            sb.append(" name=\"");
            sb.append(fileName);
            sb.append("\"");
            sb.append("; filename=\"");
            sb.append(fileName);
            sb.append("\"");
            sb.append("\r\n");
            sb.append("Content-Type: ");
            // Every part is labelled image/jpg regardless of the file's contents.
            sb.append("image/jpg");
            sb.append("\r\n");
            sb.append("\r\n");
            FileInputStream fis = null;
            try {
                // The stream opens before the part header is written, so a missing file throws
                // here and its whole part is left out of the body.
                fis = new FileInputStream(file);
                bos.write(sb.toString().getBytes("utf-8"));
                byte[] buffer = new byte[1024];
                int len;
                while((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0 ,len);
                }
                // The CRLF ends the file data so the next delimiter starts on its own line.
                bos.write("\r\n".getBytes("utf-8"));
                bos.flush();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The closing delimiter is written even when every file failed. For example, a single file
        // gives one opening delimiter, its header and bytes, then this line.
        String endString = "--" + boundary + "--" + "\r\n";
        try {
            bos.write(endString.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return bos.toByteArray();
    }

}
