/*
 * Loads images synchronously through a shared image loader, and turns bitmaps into raw pixel byte
 * arrays wrapped in aeTextureData together with width, height and byte size.
 */
package com.melrovel.design.text;

import android.graphics.Bitmap;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.valrovel.skindesigner.layer.aeTextureData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.nio.ByteBuffer;

@NBSInstrumented
public class TextImageUtil {

    /** 用于加载图片的显示配置 */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    /** 加载图片 */
    public static Bitmap loadBitmap(String url) {
        // Blocks the calling thread until the image is returned; the options keep full size
        // without scaling, at ARGB_8888.
        return ImageLoaderUtil.getImageLoader().loadImageSync(url, displayOptions);
    }

    public static aeTextureData toTextureData(Bitmap bitmap) {
        aeTextureData textureData = new aeTextureData();
        textureData.setWidth(bitmap.getWidth());
        textureData.setHeight(bitmap.getHeight());
        byte[] buffer = getPixelBytes(bitmap);
        textureData.setSize(buffer.length);
        textureData.setBuffer(buffer);
        return textureData;
    }

    /** 获取图片的像素字节 */
    public static byte[] getPixelBytes(Bitmap bitmap) {
        // The buffer is sized by getByteCount, so it holds every pixel row in the bitmap's own
        // format; a 100 by 50 ARGB_8888 bitmap gives 20,000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

}
