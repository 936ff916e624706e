/*
 * Turns text into a request body: setStringBody encodes a non-empty string as UTF-8 bytes and
 * stores them through the inherited body setter, while null or empty text leaves the body
 * unchanged.
 */
package com.melrovel.fu.utils.net;

import android.text.TextUtils;

import com.melrovel.base.net.BodyParams;

import java.io.UnsupportedEncodingException;

public class BIBodyParams extends BodyParams {
    public void setStringBody(String contentStr) {
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                setBody(contentStr.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                setBody(contentStr.getBytes());
            }
        }
    }

    @Deprecated
    @Override
    public void setBody(byte[] body) {
        super.setBody(body);
    }

}
