package com.melrovel.base.net;

import com.melrovel.utils.MD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 带签名的文本参数：除通用请求头外，请求头中的 "sign" 为按key排序的参数
 * "k1=v1&k2=v2..." 加上时间戳 "timestamp" 的MD5。签名在取请求头时按当时的参数计算。
 */
public class TextSignParams extends MelrovelTextParams {

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        String timestamp = String.valueOf(System.currentTimeMillis());
        headers.put("timestamp", timestamp);
        headers.put("sign", sign(getParams(), timestamp));
        return headers;
    }

    static String sign(Map<String, String> params, String timestamp) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append("timestamp=").append(timestamp);
        return MD5Utils.getStringMd5(sb.toString());
    }
}
