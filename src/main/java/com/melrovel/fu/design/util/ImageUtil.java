/*
 * Decodes, rotates and recompresses image files. decodeBitmap loads a file at full size and
 * retries at half size when that fails. compressToFile writes a JPEG, lowering quality step by
 * step to meet a size limit. compressImageFile chains the two with the EXIF rotation from
 * BYImageHelper. readExifRotation maps the EXIF orientation tag to degrees. displayOptions
 * configures Universal Image Loader for disk and memory caching with RGB_565 and no scaling.
 */
package com.melrovel.fu.design.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.melrovel.helper.BYImageHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ImageUtil {
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();

    /**
     * Only the three pure rotations map to degrees. Flipped or transposed orientations, a missing
     * tag and an unreadable file all give 0.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exifData = new ExifInterface(path);
            // 读取exif信息
            int orientation = exifData.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    return 180;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    return 270;
                }
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap decodeBitmap(String srcPath, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;

            options.inPurgeable = true; // 同时设置才会有效
            options.inInputShareable = true; // 当系统内存不够时候图片自动被回收

            options.inSampleSize = 1;
            options.inPreferredConfig = config;
            try {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcPath, options);
            } catch (OutOfMemoryError ex) {
                //图片太大导致内存溢出，缩小两倍
            }

            // A null bitmap here means either an OutOfMemoryError or a file that could not be
            // decoded. The retry halves each side, so a 4000x3000 image decodes at 2000x1500 and
            // uses a quarter of the memory. If the retry also fails, null is returned, and any
            // Throwable from it is caught below.
            if (bitmap == null) {
                // inSampleSize is 1 at this point, so size is 2.
                int size = options.inSampleSize *2;

                //防止int溢出
                options.inSampleSize = Math.max(2, size);
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcPath, options);
            }
        } catch (Throwable e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Lowers JPEG quality by 10 from 100 until the size is at most maxSize KB. Integer division
     * means 1023 bytes counts as 0 KB. The loop stops at quality 0, so the result may still be
     * larger than maxSize.
     */
    public static void compressToFile(Bitmap bitmap, String filePath, int maxSize) throws IOException {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > maxSize && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // The bitmap is recycled only after its bytes are written, so callers must not use it
        // after this call. If opening or writing the file throws, the bitmap is not recycled.
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            fos.write(baos.toByteArray());

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static boolean compressImageFile(String srcPath, String destPath, int maxSize, Bitmap.Config config) {
        // The rotation is read from the source before decoding, because BitmapFactory does not
        // apply EXIF orientation.
        int rotation = BYImageHelper.getExifRotation(srcPath);
        Bitmap df = decodeBitmap(srcPath, config);

        if (df != null) {
            // compressToFile recycles efReplace. The isRecycled check below then avoids recycling
            // df a second time when efReplace is the same object.
            Bitmap efReplace = BYImageHelper.rotateBitmap(df, rotation);

            try {
                compressToFile(efReplace, destPath, maxSize);
            } catch (IOException e) {
                // On a write failure this returns false without recycling df.
                return false;
            }

            if (!df.isRecycled()) {
                df.recycle();
            }
        }

        // Returns true when a bitmap was decoded and its write did not throw, and false when
        // decoding failed.
        return df != null;
    }
}
