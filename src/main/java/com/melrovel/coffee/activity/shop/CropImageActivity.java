/*
 * Lets the user crop a local photo to a square and sets it as a coffee shop's picture.
 * setGlobalData reads the image path and shop id from the launching intent, then loadImage decodes
 * a downsampled copy, rotates it by its EXIF orientation and hands it to the clip view. Confirming
 * saves the clipped bitmap as a JPEG in app-private storage, uploads it, and on upload success
 * posts the returned URL with the shop id to the server. A successful post finishes with result
 * code 7001, while cancel or a save failure finishes with result 0; the lifecycle overrides wrap
 * the superclass calls with tracing hooks.
 */
package com.melrovel.coffee.activity.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.IAliyunUploader;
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

@Route(path = "/coffee/shop/cropShopImage")
@NBSInstrumented
public class CropImageActivity extends TitleBarActivity implements View.OnClickListener {

    private ClipView clipView;
    private TextView sureView;
    private TextView cancelView;
    private int screenWidth;//屏幕的宽度
    private int maxImageHeight;//最大图片的高度
    String coffeeShopId;


    private String imagePath; //图片的本地路径

    /**
     * Created lazily on the first upload and reused afterwards; the cancel button calls cancel on
     * it only if it was ever created.
     */
    private AliyunUploadHelper uploadHelper;

    /**
     * 判断图片被旋转的角度。
     */
    private int getImageRotation(String imgpath) {
        // Stays 0 for normal, unlisted or mirrored orientations and when the EXIF data can't be
        // read, so such images are shown unrotated.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgpath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }

    private void uploadImage(String filePath) {
        // Checked before showing the loading state, so nothing is left spinning when offline.
        if (!BYNetworkHelper.isNetworkAvailable(CropImageActivity.this)) {
            showMessage(getString(R.string.net_error_check_msg));
            return;
        }
        showLoading3();
        if (uploadHelper == null) {
            uploadHelper = new AliyunUploadHelper(CropImageActivity.this);
        }

        uploadHelper.upload(filePath, new IAliyunUploader.UploadListener() {
            @Override
            public void onSuccess(final String url) {
                // The upload callback's result is handed to the UI thread, where the server
                // request and loading dialog are started.
                CropImageActivity.this.runOnUiThread(() -> submitShopImage(url, coffeeShopId));
            }

            @Override
            public void onStart() {
                BYMyToast.makeShortToast(CropImageActivity.this, "您上传的图片未通过审核，请重新上传").show();
                hideLoading();
            }
        });
    }

    private void submitShopImage(String url, String coffeeShopId) {
        showLoading3();
        TextSignParams signParams = new TextSignParams();
        signParams.put("coffeeShopId", coffeeShopId);
        signParams.put("imagePath", url);
        Net.post(CoffeeApi.updateCoffeeShopPicture, signParams, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) {
                hideLoading();
                // When the error is null only the loading state is hidden and no message appears.
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) {
                hideLoading();
                // Hands back the launching intent unchanged; 7001 lets the caller tell a completed
                // update from the 0 used for cancel and save failure.
                CropImageActivity.this.setResult(7001, CropImageActivity.this.getIntent());
                CropImageActivity.this.finish();
            }
        });
    }

    private void initViews2() {
        getTitleBar().setVisibility(View.GONE);
        clipView = findViewById(R.id.cv_clip_layout);
        sureView = findViewById(R.id.tv_crop_sure);
        cancelView = findViewById(R.id.tv_crop_cancel);
        // Initial side length; loadImage replaces it with 281dp once an image decodes, so 500
        // remains only when no image was loaded.
        clipView.setClipSquareSideLength(500f);
    }


    private void loadImage() {
        int xDecree = getImageRotation(imagePath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(imagePath, opts);

        calculateInSampleSize(opts, opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;

        Bitmap scaleBm = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, opts);
        // A file that can't be decoded leaves the clip view without an image.
        if (scaleBm == null) {
            return;
        }
        // Rotation by 90 or 270 swaps the dimensions, e.g. 800x600 becomes 600x800.
        Bitmap finalBm = rotateBitmap(xDecree, scaleBm);//旋转图片，和图片方向保持一致

        clipView.setClipSquareSideLength(BYSystemHelper.dp2px(ct, 281F));
        clipView.setImageForClip(finalBm);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Confirm path: clip, save to a file, then upload that file; the server update follows
        // only after the upload succeeds.
        if (view.getId() == R.id.tv_crop_sure) {

            Bitmap bitmap = clipView.getClippedBitmap();

            String filePath = saveBitmapToFile(bitmap);
            if (filePath == null) {
                showMessage("保存图片失败,请检查您的存储权限是否开启！");
                setResult(0, getIntent());
                finish();
                // The exit hook must run before this early return so it stays paired with the
                // enter hook above.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            uploadImage(filePath);

        } else if (view.getId() == R.id.tv_crop_cancel) {
            // Stops an upload that may still be running before the screen closes with result 0.
            if (uploadHelper != null) {
                uploadHelper.cancel();
            }
            hideLoading();
            setResult(0, getIntent());
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setEvent() {
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // loadImage needs clipView from initViews2, so setLayout must have run before this method.
        imagePath = getIntent().getStringExtra("imgPath");
        coffeeShopId = getIntent().getStringExtra("coffeeShopId");
        // screenWidth and maxImageHeight must be set before loadImage, which uses them through
        // calculateInSampleSize.
        screenWidth = BYSystemHelper.getScreenWidth(ct);//获取屏幕的宽度，图片的最大高度设置为不超过剪切界面的高度
        // Leaves 146dp of the screen height for the rest of the crop layout.
        maxImageHeight = BYSystemHelper.getScreenHeight(ct) - BYSystemHelper.dp2px(ct, 146f);
        // A missing or empty path skips loading, leaving the clip view empty.
        if (!TextUtils.isEmpty(imagePath)) {
            loadImage();
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_crop_image);
        initViews2();
    }

    //按给定角度旋转图片
    private Bitmap rotateBitmap(int directory, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(directory);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * 计算图片的缩放比率
     */
    private void calculateInSampleSize(BitmapFactory.Options opts, int imageWidth, int imageHeight) {
        // Only images larger than the screen width in both dimensions are downsampled; otherwise
        // inSampleSize keeps its default and the image decodes at full size.
        if (imageWidth > screenWidth && imageHeight > screenWidth) {

            int rateWidth = Math.round((float) imageWidth / (float) screenWidth);
            int rateHeight = Math.round((float) imageHeight / (float) maxImageHeight);
            // The larger ratio wins. With a 1080 screen width and 1700 max height, a 4000x3000
            // image gives rateWidth round(3.70)=4 and rateHeight round(1.76)=2, so inSampleSize is
            // 4.
            opts.inSampleSize = (rateHeight > rateWidth) ? rateHeight : rateWidth;
        }
    }

    private String saveBitmapToFile(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // Fixed file name, so each save overwrites the previous crop in the app's files
            // directory.
            File file = new File(this.getFilesDir().getAbsolutePath() + "/" + "shopHeader.jpg");
            fos = new FileOutputStream(file);
            // Quality 100 keeps the clipped pixels at the highest JPEG quality before upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an exception was thrown; null tells onClick to show the storage
        // message and close with result 0.
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before and ends after super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(CropImageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CropImageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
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
