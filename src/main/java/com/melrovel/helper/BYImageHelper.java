package com.melrovel.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image Operator Helper
 *
 */
@NBSInstrumented
public class BYImageHelper {

    /** Tag of the image requests that pages add to their request queue; cancelled together. */
    private static final String COMMON_TAG = "BYImageHelper";

    public static String getCommonTag() {
        return COMMON_TAG;
    }

    /**
     * 保存jpg图片到本地，默认75
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String path) {
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            // Opening the stream creates or truncates the file. A path that cannot be opened
            // returns false.
            File file = new File(path);
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream)) {
                    outStream.close();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存到本地
     */
    public static boolean saveAsPng(Bitmap bitmap, String path) {
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 is ignored by Bitmap.compress.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
                    outStream.flush();
                    outStream.close();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取图片旋转角度
     */
    public static int getExifRotation(String filepath) {
        // Returns 0 for normal orientation, a missing tag or an unreadable file. Mirrored and
        // transposed orientations also map to 0 because only the three pure rotations are handled.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Frees the pixels of the bitmap shown by the view. The view still holds the drawable, and
     * drawing a recycled bitmap throws. This affects every holder of that bitmap, not only this
     * view.
     */
    public static void recycleImageViewBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 分享缩略图：按比例缩小到最长边150px
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= THUMB_SIZE) {
            return bitmap;
        }
        float scale = THUMB_SIZE / (float) max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static final int THUMB_SIZE = 150;
}
