/*
 * Prepares a JPEG by shrinking it to at most 720 pixels wide and re-encoding it to at most about
 * 256000 bytes, then writes the result under face/Images in the app files directory. compressImage
 * checks the path and the JPEG signature and reads only the dimensions first. Then it returns
 * small files unchanged, re-encodes narrow ones at full size, or decodes wide ones with a sample
 * size, scales them, rotates them by their EXIF orientation and saves them. saveBitmap lowers the
 * JPEG quality in steps of 10 until the data fits and recycles the bitmap it is given.
 * onImageSaved is an empty hook that is called on several paths.
 */
package com.melrovel.fu.business.face.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩、旋转图片工具类
 */
@NBSInstrumented
public class CompressImgUtils {

    private static CompressImgUtils instance;

    private CompressImgUtils() {
    }

    public static CompressImgUtils getInstance() {
        if (instance == null) {
            synchronized (CompressImgUtils.class) {
                if (instance == null) {
                    instance = new CompressImgUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 旋转图片
     *
     * @param bitmap
     * @param path
     * @return
     */
    private Bitmap rotateImage(Bitmap bitmap, String path) {
        // Only the EXIF values for 90, 180 and 270 degrees add a rotation. Any other value,
        // including the default 0, leaves the matrix as identity, and createBitmap still runs. If
        // the EXIF data cannot be read, the bitmap passed in is returned.
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取缓存路径
     *
     * @param path
     */
    private String getCacheFile(String path) {
        File file = new File(path);
        // Uses the same storage choice as the camera file and creates the directory only when it
        // is missing.
        File fileDirectory = new File(ChooseImgUtils.getInstance().isStorageAvailable() ? BYApplication.getContext().getExternalFilesDir(null) : BYApplication.getContext().getFilesDir(), "face/Images");
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }
        // Keeps the source file name, so /x/IMG_1.jpg goes to <files>/face/Images/IMG_1.jpg, and
        // two sources with the same name write to one cache file.
        String cachePath = fileDirectory.getAbsolutePath() + File.separator + file.getName();
        return cachePath;
    }


    /**
     * 压缩图片
     *
     * @param imagePath
     * @return
     */
    public String compressImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return null;
        if (!ImgCheckerUtils.getInstance().isJpegFile(imagePath)) return null;
        onImageSaved(imagePath);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, the decode fills in outWidth and outHeight without loading any
        // pixels.
        options.inJustDecodeBounds = true;
        Bitmap original = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
        float width = options.outWidth;
        float height = options.outHeight;

        // Rejected only when both sides are under 48; a 40x100 image goes on because its height is
        // not below 48.
        if (width < 48 && height < 48) {
            return null;
        }

        // The width is capped at 720 and the height keeps the aspect ratio: 1440x1080 gives
        // 720x540.
        final float maxWidth = (width < 720) ? width : 720;
        final float maxHeight = (maxWidth * height) / width;
        final float compressWidth = maxWidth;
        final float compressHeight = maxHeight;

        if (width < 720) {
            // The size in KiB comes from the shift by 10. A file under 250 KiB is returned as it
            // is. A larger one is decoded at full size and re-encoded by saveBitmap without any
            // EXIF rotation.
            long length = new File(imagePath).length() >> 10;
            if (length < 250) {
                onImageSaved(imagePath);
                return imagePath;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            final String srcImage = saveBitmap(NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options), imagePath);
            onImageSaved(srcImage);
            return srcImage;
        }

        // maxHeight comes from the same ratio, so the two ratios are usually equal and the last
        // branch sets the target to compressWidth by compressHeight.
        float imgRatio = width / height;
        float maxRatio = compressWidth / compressHeight;
        if (width > compressWidth || height > compressHeight) {
            if (imgRatio < maxRatio) {
                width = compressHeight * imgRatio;
                height = compressHeight;
            } else if (imgRatio > maxRatio) {
                height = compressWidth / imgRatio;
                width = compressWidth;
            } else {
                width = compressWidth;
                height = compressHeight;
            }
        }
        // For 3000x2000 with a target of 720x480, both ratios round to 4, so the decode is 750x500
        // and is then scaled to 720x480; 1440x1080 with 720x540 gives 2.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try {
            original = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (original == null) return null;
        // createScaledBitmap can return its input, so the original is recycled only when a
        // different bitmap came back.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(original, (int) width, (int) height, true);
        if (scaledBitmap != original) {
            original.recycle();
        }
        // Rotation runs after scaling and reads the EXIF data from the source path, since the
        // scaled bitmap has none.
        final String srcImage = saveBitmap(rotateImage(scaledBitmap, imagePath), imagePath);
        onImageSaved(srcImage);
        return srcImage;
    }

    public void onImageSaved(String imagePath) {
    }

    public String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) return null;

        // Starts at quality 100 and lowers it by 10 on each pass until the data is at most 256000
        // bytes or the quality reaches 0, so there are at most 10 re-encodes.
        int quality = 100;
        // 把压缩后的数据存放到baos中,并且不断减少质量，直至图片的size小于某个范围
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        long length = baos.toByteArray().length;
        while (length > 256000) {
            baos.reset(); // 重置baos即清空baos
            quality = Math.max(0, quality - 10);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            length = baos.toByteArray().length;
            if (quality == 0) {
                break;
            }
        }
        // The bitmap passed in is recycled here, so callers must not use it after this call.
        bitmap.recycle();
        // 生成文件
        final String cachePath = getCacheFile(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cachePath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(baos.toByteArray());
            bos.flush();
            return cachePath;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩时计算一个大致的采样率
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Takes the smaller of the two rounded ratios, so the decoded image stays near or above
        // the required size on at least one side; it is 1 when the image already fits.
        final float height = options.outHeight;
        final float width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            inSampleSize = Math.min(Math.round(width / reqWidth), Math.round(height / reqHeight));
        }
        return inSampleSize;
    }
}
