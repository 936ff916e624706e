/*
 * Lets the user crop an image at a given path inside a square frame and returns the saved crop to
 * the caller. launch routes here through ARouter with customId and imgPath. onCreate injects those
 * extras, and setLayout inflates the layout and finds the views. setGlobalData measures the screen
 * and, when a path was given, loadImage decodes a downsampled bitmap, rotates it by its EXIF
 * orientation and gives it to ClipView. Confirming writes the clipped bitmap to a JPEG and
 * finishes with result code 7001 and its path, which getImagePath reads back. Cancelling or a
 * failed save finishes with RESULT_CANCELED.
 */
package com.melrovel.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.view.crop.ClipView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * desc   : 图片裁剪（头像）
 */
@Route(path = "/designModule/myDesign/cropImage")
@NBSInstrumented
public class CropImageActivity extends TitleBarActivity implements View.OnClickListener {

    String customId;
    String imagePath;     // 裁剪的图片路径

    private int screenWidth;    // 手机屏幕宽
    private int screenHeight;   // 手机屏幕高
    private ClipView clipView;  // 裁剪的 View
    private TextView sureView, cancelView;

    /**
     * Maps only the three plain rotation tags to degrees. Every other orientation value, including
     * normal or the mirrored ones, and any IOException while reading the file, yields 0.
     */
    private int readExifRotation(String imagePath) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Passing reqCode means the result set in onClick comes back to the launching activity's
     * onActivityResult.
     */
    public static void launch(Activity activity, String customId, String imgPath, int reqCode) {
        Postcard postcard = ARouter.getInstance().build("/designModule/myDesign/cropImage");
        postcard.withString("customId", customId);
        postcard.withString("imgPath", imgPath);
        postcard.navigation(activity, reqCode);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_crop_sure) {
            // getClippedBitmap hands the frame's contents to saveBitmap, which returns null if
            // writing fails.
            String path = saveBitmap(clipView.getClippedBitmap());
            if (path == null) {
                showMessage("保存图片失败,请检查您的存储权限是否开启！");
                // On failure, the original intent is returned with RESULT_CANCELED, so the caller
                // gets no new image path.
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("imgPath", path);
            // The caller must check for 7001 rather than RESULT_OK, then read the path with
            // getImagePath.
            setResult(7001, intent);
            finish();
        } else if (view.getId() == R.id.tv_crop_cancel) {
            hideLoading();
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initViews4() {
        getTitleBar().setVisibility(View.GONE);
        clipView = findViewById(R.id.cv_clip_layout);
        sureView = findViewById(R.id.tv_crop_sure);
        cancelView = findViewById(R.id.tv_crop_cancel);

        // The 500px side applies only until loadImage replaces it with 281dp once an image has
        // decoded.
        clipView.setClipSquareSideLength(500.0f);
    }

    /**
     * 保存裁剪后的图片，失败时返回 null
     */
    private String saveBitmap(Bitmap bitmap) {
        File file = null;
        FileOutputStream outputStream = null;
        try {
            // The fixed file name in the app's private files directory means each confirmed crop
            // overwrites the previous one.
            file = new File(getFilesDir().getAbsolutePath() + "/personalHeader.jpg");
            outputStream = new FileOutputStream(file);

            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value is chosen, so the stream is closed on both the success
            // and the exception path.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CropImageActivity.class.getName());
        // Injecting before super.onCreate ensures customId and imagePath are already filled when
        // the base class's creation logic runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setEvent() {
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // 屏幕的宽度
        screenWidth = BYSystemHelper.getScreenWidth(ct);
        // 屏幕的高度减去 146dp
        screenHeight = BYSystemHelper.getScreenHeight(ct) - BYSystemHelper.dp2px(ct, 146f);

        // With a null or empty path, nothing is decoded and clipView keeps its initial 500px
        // frame.
        if (!TextUtils.isEmpty(imagePath)) {
            loadImage();
        }
    }

    private void loadImage() {
        int orientationType = readExifRotation(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, which cheaply sizes large images.
        options.inJustDecodeBounds = true;
        // 拿到图片的实际高度和宽度
        NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
        computeSampleSize(options, options.outWidth, options.outHeight);
        // Must be reset so the second decode actually produces pixels, at the reduced
        // inSampleSize.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
        if (bitmap == null) {
            // If the file cannot be decoded, the clip view keeps its initial frame and has no
            // image.
            return;
        }
        // Rotation happens after downsampling, so the smaller bitmap is the one copied.
        bitmap = rotateBitmap(orientationType, bitmap);

        clipView.setClipSquareSideLength(BYSystemHelper.dp2px(ct, 281f));
        clipView.setImageForClip(bitmap);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_crop_image);

        initViews4();
    }

    /**
     * Creates a rotated copy of the whole bitmap. The filter flag smooths pixels when the angle is
     * not a multiple of 180, and width and height swap for 90 or 270.
     */
    private Bitmap rotateBitmap(int orientation, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Leaves inSampleSize at its default unless both dimensions exceed screenWidth, then uses the
     * larger of the rounded width and height ratios. For example, 3000x4000 with screenWidth 1080
     * and screenHeight 2000 gives round(2.78)=3 and round(2.0)=2, so inSampleSize is 3.
     */
    private void computeSampleSize(BitmapFactory.Options options, int outWidth, int outHeight) {
        int widthSampleSize = 1;
        int heightSampleSize = 1;
        if (outWidth > screenWidth && outHeight > screenWidth) {
            widthSampleSize = Math.round((float) outWidth / (float) screenWidth);
            heightSampleSize = Math.round((float) outHeight / (float) screenHeight);
            options.inSampleSize = heightSampleSize > widthSampleSize ? heightSampleSize : widthSampleSize;
        }
    }

    /**
     * Reads the same "imgPath" key that onClick puts on a successful crop.
     */
    public static String getImagePath(Intent data) {
        return data.getStringExtra("imgPath");
    }

    /**
     * These overrides only add NBS tracing around the superclass lifecycle calls.
     */
    @Override
    public boolean onKeyDown(int n, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(n, CropImageActivity.class.getName());
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CropImageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CropImageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CropImageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CropImageActivity.class.getName());
        super.onStop();
    }
}
