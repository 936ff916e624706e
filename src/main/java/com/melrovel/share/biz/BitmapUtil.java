/*
 * Turns a Bitmap into JPEG bytes no larger than a byte cap by alternating resizing and
 * recompression. compressSmall and compressLarge fix the cap at 32768 and 131072 bytes, and
 * createThumbnail resizes to 100×100 before applying the small cap. Each of them returns null for
 * a null or recycled bitmap.
 */
package com.melrovel.share.biz;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

class BitmapUtil {

    private static byte[] compressSmall(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        return compressToLimit(bmp, 32 * 1024); //压缩到32K，预览小图大小不超过32k
    }

    public static byte[] compressLarge(final Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        return compressToLimit(bmp, 128 * 1024); //最大图小于128K
    }

    /**
     * 生成小图的缩略图
     *
     * @param bmp 大图
     * @return 缩略图
     */
    public static byte[] createThumbnail(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        // Scaled to exactly 100×100, so a non-square source is stretched unless the caller crops
        // it first.
        Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        byte[] scaledBmpBytes = compressSmall(scaledBmp);
        return scaledBmpBytes;
    }

    /**
     * 压缩图片到上限（单位：字节）
     */
    public static byte[] compressToLimit(Bitmap image, int maxKb) {
        // maxKb is compared with the JPEG byte count, so it acts as a byte limit; zero or negative
        // gives null.
        if (image == null || image.isRecycled() || maxKb <= 0) {
            return null;
        }

        Bitmap bitmap = image;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        float scale = 0.9f;
        double newBmpWidth;
        double newBmpHeight;

        while (true) {
            newBmpWidth = bitmap.getWidth();
            newBmpHeight = bitmap.getHeight();

            baos.reset();//清空原来的图像数据
            // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            byte[] bytes = baos.toByteArray();

            // If the quality-100 JPEG is too big, each side is scaled by sqrt(cap/size), so pixel
            // area shrinks by that ratio, and the image is retried at quality 80. For example,
            // 131072 bytes against a 32768 cap gives 0.5, turning 800×600 into 400×300.
            if (bytes.length > maxKb) {
                // 先按比例进行尺寸压缩，再以80的质量重新压缩
                // 尺寸压缩倍数
                double scaleValue = Math.sqrt(maxKb / ((double) bytes.length));
                // 压缩大小
                newBmpWidth = newBmpWidth * scaleValue;
                newBmpHeight = newBmpHeight * scaleValue;
                // 进行压缩
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) newBmpWidth, (int) newBmpHeight, true);
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                bytes = baos.toByteArray();
            }

            if (bytes.length <= maxKb) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bytes;
            }

            // Still too big: shrink each side by 10% and loop back to quality 100, e.g. 400×300
            // becomes 360×270. The loop leaves only through the return above.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (newBmpWidth * scale), (int) (newBmpHeight * scale), true);
        }

    }
}
