/*
 * Copies a chosen image file to a new app image path on a background thread, after checking its
 * decoded type, and rotates it upright when its EXIF rotation is not zero. doInBackground calls
 * validate, which reads only the file header to get the MIME type and sets errorMsg when the
 * format is rejected. It then either copies the file byte for byte or decodes, rotates and
 * re-encodes it through saveBitmap. onPreExecute and onPostExecute report to the listener on the
 * main thread, and a failed run shows a toast with errorMsg or a generic message.
 */
package com.melrovel.design.image_task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.util.ImageFile;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.FileUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

@NBSInstrumented
public class BitmapTaskInDesign extends AsyncTask<String, Void, String> {
    public OnActionListener listener;
    /**
     * Held weakly so the task does not keep the context alive; if it has been cleared,
     * doInBackground returns null and the generic toast is shown.
     */
    private WeakReference<Context> contextRef;
    private String sourceType;//图片来源，为"8"时仅支持png
    private String fallBackMsg;
    /**
     * Written in the background and read in onPostExecute; an empty value means the generic
     * failure text is used.
     */
    private String errorMsg = "";

    public BitmapTaskInDesign(Context context, String sourceType, String fallBackMsg) {
        this.contextRef = new WeakReference<>(context);
        this.sourceType = sourceType;
        this.fallBackMsg = fallBackMsg;
    }

    /**
     * Returns null in three cases: the header gives no MIME type (errorMsg stays empty),
     * sourceType "8" with a non-png type (fallBackMsg), or any type not ending in png, jpeg or jpg
     * (for example "image/gif" gives the unsupported-format message).
     */
    private File validate(String filePath) {
        String mimeType;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so outMimeType is filled without allocating pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else if ("8".equals(sourceType) && !mimeType.endsWith("png")) {
            errorMsg = fallBackMsg;
            return null;
        } else if (!mimeType.endsWith("png") && !mimeType.endsWith("jpeg") && !mimeType.endsWith("jpg")) {

            errorMsg = "暂不支持此图片格式，仅支持jpg或png图片";
            return null;
        }
        return new File(filePath);
    }

    @Override
    protected String doInBackground(String... params) {
        errorMsg = "";
        String filePath = params[0];
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = validate(filePath);
        if (file == null) {
            return null;
        }
        String mimeType;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
            mimeType = options.outMimeType;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String extensionType = null;
        // The extension is the text after the last slash, for example "image/jpeg" gives ".jpeg",
        // and it becomes the target file's extension.
        int index = mimeType.lastIndexOf("/");
        if (index > 0 && index < mimeType.length()) {
            extensionType = "." + mimeType.substring(index + 1);
        }
        if (contextRef.get() == null || TextUtils.isEmpty(extensionType)) {
            return null;
        }
        String targetFilePath = ImageFile.createImagePath(contextRef.get(), extensionType);
        // With no rotation, the file is copied unchanged; otherwise the full bitmap must be
        // decoded so it can be turned and written again.
        int rotate = BYImageHelper.getExifRotation(filePath);
        if (rotate == 0) {
            boolean fileSaved = FileUtil.copyFile(filePath, targetFilePath, true);
            return fileSaved ? targetFilePath : null;
        } else {
            Bitmap bitmap = null;
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = false;
            try {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return null;
            }
            mimeType = options.outMimeType;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // Builds a new bitmap with the rotation applied, filtered because the last argument is
            // true; its width and height swap for 90 or 270 degrees.
            Bitmap rotatingBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            boolean fileSaved = saveBitmap(rotatingBitmap, targetFilePath, mimeType);
            return fileSaved ? targetFilePath : null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            // onFinish runs before the result is checked, so the listener hears it on success and
            // on failure alike.
            listener.onFinish();
        }
        if (isCancelled()) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            // Uses the application context, so the toast does not depend on the weakly held
            // context.
            BYMyToast.makeShortToast(MelrovelApplication.getApplication(), TextUtils.isEmpty(errorMsg) ? "图片加载异常，请稍后重试" : errorMsg).show();
            return;
        }
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * The format is the MIME text after the six-character "image/" prefix, so "image/jpeg" gives
     * "jpeg" and JPEG output, and any other value gives PNG; a short or empty MIME type falls back
     * to the target path's extension. The passed bitmap is recycled whether compress succeeds or
     * fails, so the caller must not use it afterwards.
     */
    private boolean saveBitmap(@Nullable Bitmap bitmap, String targetPath, String mimeType) {
        String format;
        if (!TextUtils.isEmpty(mimeType) && mimeType.length() > 6) {
            format = mimeType.substring(6);
        } else {
            format = targetPath.substring(targetPath.lastIndexOf(".") + 1);
        }
        if (bitmap == null) {
            return false;
        }
        File file = new File(targetPath);
        if (file.exists()) {
            // Removes any old file first so the stream writes into a new, empty file.
            file.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            Bitmap.CompressFormat compressFormat = null;
            if ("jpg".equals(format) || "jpeg".equals(format)) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else {
                compressFormat = Bitmap.CompressFormat.PNG;
            }
            // Quality 100 is the highest JPEG setting; PNG is lossless and does not use it.
            if (bitmap.compress(compressFormat, 100, outputStream)) {
                bitmap.recycle();
                return true;
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * onStart comes before the background work, onFinish after it, and onSuccess only with a
     * non-empty path, after onFinish.
     */
    public interface OnActionListener {
        void onStart();

        void onSuccess(String imagePath);

        void onFinish();
    }
}
