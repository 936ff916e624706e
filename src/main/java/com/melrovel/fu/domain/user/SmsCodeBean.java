/*
 * Holds an SMS code response with a Base64 image in decodeImage and a message; getImage turns that
 * text into a Bitmap, and hasImgcode checks that the image fields are filled.
 */
package com.melrovel.fu.domain.user;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.utils.BYBASE64Decoder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;

@NBSInstrumented
public class SmsCodeBean {
    public String k;
    public String s;
    public String decodeImage;
    public String msg;

    /**
     * Returns null when Base64 decoding throws IOException; otherwise the decoded bytes go to the
     * instrumented decodeByteArray wrapper and its result is returned.
     */
    public Bitmap getImage() {
        try {
            BYBASE64Decoder decoder = new BYBASE64Decoder();
            byte[] b = decoder.decodeString(decodeImage);
            return NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查是否需要弹出图形验证码
     */
    public boolean hasImgcode() {
        // TextUtils.isEmpty treats null and "" alike, so both s and decodeImage must hold text for
        // this to be true.
        return !TextUtils.isEmpty(s) && !TextUtils.isEmpty(decodeImage);
    }
}
