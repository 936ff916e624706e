package com.melrovel.fu.activity.pay;

import android.text.TextUtils;

/**
 * 类名：BYZFBPayResult
 * 描述：支付宝支付返回的结果串，形如 resultStatus={9000};memo={...};result={...}，取出其中的resultStatus
 **/
public class BYZFBPayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus";

    /**
     * 支付状态码，"9000"为支付成功；结果串里没有时为null
     */
    public String resultStatus;

    public BYZFBPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith(KEY_RESULT_STATUS)) {
                resultStatus = getValue(item, KEY_RESULT_STATUS);
            }
        }
    }

    /**
     * key={value} 中取出value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }
}
