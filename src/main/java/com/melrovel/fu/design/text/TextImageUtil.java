/*
 * Loads a bitmap synchronously through the shared Universal Image Loader instance, with disk and
 * memory caching, ARGB_8888 decoding, EXIF handling and no scaling. It also copies a bitmap's raw
 * pixels into a texture data object along with its width, height and byte count.
 */
package com.melrovel.fu.design.text;

import android.graphics.Bitmap;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.valrovel.skindesigner.layer.aeTextureData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.nio.ByteBuffer;

public class TextImageUtil {
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();

    public static Bitmap loadImage(String url) {
        // Blocks the calling thread until the image is loaded.
        return ImageLoaderUtil.getImageLoader().loadImageSync(url, displayOptions);
    }

    public static aeTextureData toTextureData(Bitmap filterResult){
        aeTextureData textureData = new aeTextureData();
        textureData.setWidth(filterResult.getWidth());
        textureData.setHeight(filterResult.getHeight());
        byte[] imageBuffer = toByteArray(filterResult);
        textureData.setSize(imageBuffer.length);
        textureData.setBuffer(imageBuffer);

        return textureData;
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        // The buffer is sized to getByteCount, so a 100 by 50 ARGB_8888 bitmap gives 20000 bytes,
        // copied in the bitmap's own pixel layout.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);

        return byteBuffer.array();
    }
}
