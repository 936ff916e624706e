/*
 * Bitmap utilities for loading, saving, orientation and resizing. Network loads go through Volley:
 * requests built here carry one shared tag so a page can cancel them together, and the loader
 * reuses BYVolleyHelper's bitmap cache. The save methods write a Bitmap to a file path. The EXIF
 * readers turn a stored orientation into 0, 90, 180 or 270 degrees. The resize and recompress
 * methods return a new Bitmap and in some cases recycle the one they were given.
 */
package com.melrovel.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

    /**
     * Callers pass this to RequestQueue.cancelAll to drop every pending request made by
     * getNormalImageRequest.
     */
    public static String getCommonTag() {
        return COMMON_TAG;
    }

    /**
     * An image loader on the page's own queue that keeps its bitmaps in BYVolleyHelper's shared
     * cache.
     */
    public ImageLoader getImageLoader(RequestQueue queue) {
        // A fresh loader is built on each call, but the cache passed in is shared, so bitmaps
        // loaded on one page can be reused by another.
        return new ImageLoader(queue, BYVolleyHelper.getBitmapCache());
    }

    /**
     * A request, tagged with the common tag, for the image at url; the view shows it when it
     * arrives.
     */
    public static ImageRequest getNormalImageRequest(final ImageView imageView, String url) {
        // Max width and height of 0 ask Volley for the full decoded size, and RGB_565 uses two
        // bytes per pixel instead of four. No error listener is set, so a failed load leaves the
        // view as it was.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null);
        request.setTag(COMMON_TAG);
        return request;
    }

    /**
     * 保存jpg图片到本地，默认75
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String path) {
        // A null bitmap or empty path returns false without touching the file system; an existing
        // file at path is overwritten.
        if (bitmap != null && !TextUtils.isEmpty(path)) {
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
        // Same guards as saveAsJpeg; PNG is lossless, so the encoder ignores the quality of 100.
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            try (FileOutputStream outStream = new FileOutputStream(file)) {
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
     * 按指定格式和质量保存图片，成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path) || format == null) {
            return false;
        }
        try (FileOutputStream outStream = new FileOutputStream(new File(path))) {
            // Returns compress's own result, so false also covers an encoder failure, not just bad
            // arguments.
            return bitmap.compress(format, quality, outStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按图片的mime类型选择格式保存：image/png为PNG，其余为JPEG
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String mimeType, int quality) {
        // Only "image/png", in any letter case, gives PNG; null, "image/webp" or any other type is
        // saved as JPEG.
        Bitmap.CompressFormat format = "image/png".equalsIgnoreCase(mimeType)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return saveBitmap(bitmap, path, format, quality);
    }

    /**
     * 获取图片旋转角度
     */
    public static int getExifRotation(String filepath) {
        // Stays 0 when the file has no orientation tag, cannot be read, or holds a mirrored
        // orientation, since only the three pure rotations are matched.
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
     * Recycles the bitmap behind an ImageView's drawable; the view still holds that drawable, so
     * it must be given a new image before it is drawn again.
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
        // A null input gives null; an image whose longer side is already 150 or less is returned
        // as is, not copied.
        if (bitmap == null) {
            return null;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= THUMB_SIZE) {
            return bitmap;
        }
        // Example: 600x400 gives a scale of 0.25 and a 150x100 result; each side is kept at least
        // 1 pixel so a very thin image still scales.
        float scale = THUMB_SIZE / (float) max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static final int THUMB_SIZE = 150;

    /**
     * 根据照片Exif方向取旋转矩阵，无需旋转时返回null
     */
    public static Matrix getRotateMatrix(byte[] jpegData) {
        // Reads the orientation from in-memory JPEG bytes, so a camera frame can be rotated before
        // it is decoded or saved.
        if (jpegData == null) {
            return null;
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(jpegData));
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
        // A null matrix signals that no rotation is needed, so callers can skip building a rotated
        // copy.
        if (degree == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return matrix;
    }

    /**
     * 压缩图片：按jpg质量75重新编码，以RGB_565解码，内存减半
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Round-trips the image through JPEG quality 75 in memory; if encoding or decoding fails,
        // the original is returned and kept alive.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)) {
            return bitmap;
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (result == null) {
            return bitmap;
        }
        // The source is recycled only after a decoded copy exists, so the caller must switch to
        // the returned bitmap.
        bitmap.recycle();
        return result;
    }

    /**
     * 按倍数缩小图片，宽高各除以factor
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int factor) {
        if (bitmap == null || bitmap.isRecycled() || factor <= 1) {
            return bitmap;
        }
        // Integer division: 1001x500 with factor 2 gives 500x250; each side is at least 1.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
        // createScaledBitmap can return the same object when the size does not change, as with a
        // 1x1 image, so the input is recycled only when a new bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 按角度旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Multiples of 360, such as 360 or -720, return the same bitmap; other angles build a new
        // filtered copy and leave the source for the caller to recycle.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
