package com.melrovel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片解码、按尺寸压缩（按EXIF方向摆正）和保存
 */
public class PhotoUtils {

    /** saveImage scales the longer side down to about this size. */
    private static final int DEFAULT_SIZE = 800;

    /**
     * 按采样率解码，如 2 得到宽高各一半的图片；失败返回null
     */
    public static Bitmap decodeBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, inSampleSize);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 按扩展名选择保存格式：png为PNG，其余为JPEG
     */
    public static Bitmap.CompressFormat getCompressFormat(String path) {
        if (path != null && path.toLowerCase().endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * 压缩到约800x800后保存到 targetDir/fileName，返回保存的路径，失败返回null
     */
    public static String saveImage(String srcPath, String targetDir, String fileName) {
        return compressImage(srcPath, targetDir, fileName, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * 解码时按2的幂缩小到不小于 width x height，摆正方向后以JPEG(质量90)保存，返回保存的路径，失败返回null
     */
    public static String compressImage(String srcPath, String targetDir, String fileName, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        Bitmap bitmap = decodeBitmap(srcPath, sampleSize);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotate(bitmap, readRotation(srcPath));
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
