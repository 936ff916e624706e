// Stand-in for the WeCom (WeChat Work) SDK (com.tencent.wework): a shared image, kept as PNG bytes.
package com.tencent.wework.api.model;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WWMediaImage extends WWBaseMessage {

    public byte[] fileData;

    public WWMediaImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        fileData = out.toByteArray();
    }
}
