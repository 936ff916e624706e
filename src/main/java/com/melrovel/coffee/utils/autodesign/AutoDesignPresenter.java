/*
 * Turns a user's picture into a coffee print design and saves it to the backend. loadUserHeader
 * fetches the picture, and showUserBitmap fits it into a square canvas on a worker thread before
 * handing the drawable and matrix to the design view. generateImages renders the preview, circle,
 * white and transparent images, then calls startUploads to send three of them to Aliyun OSS. Each
 * upload success stores its URL in imageArrayUtil, sets its flag and calls submitDesign.
 * submitDesign posts the design only once all three flags are set; enabled gates both toasts and
 * submission.
 */
package com.melrovel.coffee.utils.autodesign;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.coffee.activity.design.CoffeeDesignHelpUtil;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CoffeeAutoDesignBean;
import com.melrovel.coffee.model.CoffeeCompleteBean;
import com.melrovel.coffee.model.CoffeeDesignInfoBean;
import com.melrovel.coffee.printutil.ImageArrayUploadUtil;
import com.melrovel.coffee.view.AutoDesignView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.IAliyunUploader;
import com.blankj.utilcode.util.ThreadUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Description : 按图片自动生成咖啡的打印图片,存储
 */
public class AutoDesignPresenter implements AutoDesignContract.IPresenter {
    private BYBaseActivity activity;
    private AutoDesignView designView;
    private AutoDesignContract.IView view;
    /**
     * Source of the header image URL, the bottom image list and the QR code color sent with the
     * save request.
     */
    private CoffeeAutoDesignBean designBean;//按图片自动生成咖啡的返回
    /**
     * Created lazily by whichever upload method runs first; its imageUrls map is filled under
     * fixed keys that submitDesign reads back.
     */
    private ImageArrayUploadUtil imageArrayUtil;

    private Matrix drawMatrix = new Matrix();//原图放到固定大小图片框用

    /**
     * Overwritten in showUserBitmap with the cover-fit factor, which submitDesign passes to
     * buildImageDesign.
     */
    private float scale = 0.4f;//图片放大缩小参数
    private float centerY = 0f;
    private float centerX = 0f;
    private float translateX = 0f;
    private float translateY = 0f;
    /**
     * Stays 0 until the first showUserBitmap call sets it to viewSize; later calls use that zero
     * check to tell a reload from the first display.
     */
    private float canvasSize = 0f;
    private int bitmapWidth;
    private int bitmapHeight;
    private int viewSize;
    /**
     * When false, submitDesign does nothing and error toasts are suppressed; loading indicators
     * are still hidden.
     */
    public boolean enabled;

    private AliyunUploadHelper whiteUploader;
    private AliyunUploadHelper transUploader;
    private AliyunUploadHelper circleUploader;
    private CoffeeDesignHelpUtil designHelper= new CoffeeDesignHelpUtil();
    /**
     * The three upload flags must all be true before submitDesign sends the request; a successful
     * save and cancelUploads reset them.
     */
    private boolean whiteUploaded;
    private boolean transUploaded;
    private boolean circleUploaded;
    /**
     * Set on the UI thread by onUploadFailed; submitDesign only consults it when some upload flag
     * is still false.
     */
    private boolean uploadFailed;
    private String sourceTag;//咖啡来源标记
    private String previewPath;//预览图路径
    private String circleImagePath;
    private Random random = new Random(10);

    public AutoDesignPresenter(BYBaseActivity activity, AutoDesignView designView, CoffeeAutoDesignBean designBean, String sourceTag, AutoDesignContract.IView view) {
        this.activity = activity;
        this.designView = designView;
        this.designBean = designBean;
        this.sourceTag = sourceTag;
        this.view =view;
        initSizes();
    }

    /**
     * Posted to the UI thread because it is reached from image-load callbacks; the empty path
     * tells the view there is no preview.
     */
    private void showError() {
        ThreadUtils.runOnUiThread(()->{
            if (view!=null) {
                view.showPreview("");
                view.hideLoading5();
            }
            if (enabled) {
                BYMyToast.makeShortToast(activity, "系统出错了").show();
            }
        });

    }

    /**
     * Converts dp to pixels with the display density; at density 3, 124dp gives viewSize 372, 34dp
     * gives 102 and 73.5dp gives 220 after int truncation.
     */
    private void initSizes() {
        viewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124f, activity.getResources().getDisplayMetrics());
        int rate=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, activity.getResources().getDisplayMetrics());
        int topAllance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73.5f, activity.getResources().getDisplayMetrics());
        designHelper.setSizes(viewSize, topAllance, rate, rate);
    }


    /**
     * 上传图片失败
     */
    private void onUploadFailed(){
        // Runs on the UI thread so cancelling the uploaders and setting uploadFailed do not race
        // with the success callbacks, which also post to the UI thread.
        ThreadUtils.runOnUiThread(()->{
            cancelUploads();
            if (enabled) {
                BYMyToast.makeShortToast(activity, "系统出错了").show();
            }
            if (view!=null) {
                view.hideLoading5();
            }
            uploadFailed = true;
        });

    }

    /**
     * circleImagePath is only set by generateImages, so this must run after it.
     */
    public void uploadCircleImage() {
        if (imageArrayUtil==null) {
            imageArrayUtil = new ImageArrayUploadUtil();
        }
        if (circleUploader == null) {
            circleUploader = new AliyunUploadHelper(activity);
        }
        circleUploader.resume();
        // The letter suffix on the object name distinguishes the circle (c) upload from the white
        // (a) and transparent (b) uploads.
        circleUploader.upload(circleImagePath, random.nextInt() + "c", true, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                onUploadFailed();
            }

            @Override
            public void onSuccess(String url) {
                // Map updates and the submit happen on the UI thread, so whichever of the three
                // uploads finishes last is the one that finds all flags true.
                ThreadUtils.runOnUiThread(() -> {
                    imageArrayUtil.imageUrls.put("circleImageUrl", url);
                    circleUploaded = true;
                    submitDesign(false);
                });
            }
        });
    }

    /**
     * Clears uploadFailed first so that a retry started from submitDesign(true) does not
     * immediately see the previous failure.
     */
    public void startUploads() {
        uploadFailed = false;
        uploadWhiteImage();
        uploadTransImage();
        uploadCircleImage();
    }

    /**
     * Uploads the file at designHelper.sharePngPath, which generateImages prepares.
     */
    public void uploadTransImage() {
        if (imageArrayUtil==null) {
            imageArrayUtil = new ImageArrayUploadUtil();
        }
        if (transUploader == null) {
            transUploader = new AliyunUploadHelper(activity);
        }
        transUploader.resume();
        transUploader.upload(designHelper.sharePngPath, random.nextInt() + "b", true, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                onUploadFailed();
            }

            @Override
            public void onSuccess(String url) {
                ThreadUtils.runOnUiThread(() -> {
                    imageArrayUtil.imageUrls.put("transBigBgImage", url);
                    // The OSS process query asks the image service for a 360x360 fill-resized copy
                    // of the same object, so no separate small image is uploaded.
                    imageArrayUtil.imageUrls.put("transSmallBgImage", url + "?x-oss-process=image/resize,m_fill,h_360,w_360");
                    transUploaded = true;
                    submitDesign(false);
                });
            }
        });
    }

    /**
     * Uploads the file at designHelper.shareJpgPath, which generateImages prepares.
     */
    public void uploadWhiteImage() {
        if (imageArrayUtil==null) {
            imageArrayUtil = new ImageArrayUploadUtil();
        }
        if (whiteUploader == null) {
            whiteUploader = new AliyunUploadHelper(activity);
        }
        whiteUploader.resume();
        whiteUploader.upload(designHelper.shareJpgPath, random.nextInt() + "a", true, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                onUploadFailed();
            }

            @Override
            public void onSuccess(String url) {
                // Decodes the local JPEG and caches it under the returned URL on the callback
                // thread before switching to the UI thread, so later loads of that URL can come
                // from the disk cache.
                final Bitmap whiteBitmap = NBSBitmapFactoryInstrumentation.decodeFile(designHelper.shareJpgPath);
                ImageLoaderUtil.saveToDiskCache(url, whiteBitmap);
                ThreadUtils.runOnUiThread(() -> {
                    imageArrayUtil.imageUrls.put("whiteBigBgImage", url);
                    imageArrayUtil.imageUrls.put("whiteSmallBgImage", url + "?x-oss-process=image/resize,m_fill,h_360,w_360");
                    whiteUploaded = true;
                    submitDesign(false);
                });
            }
        });
    }

    /**
     * Does nothing without a bean or header URL; otherwise records the header as the current image
     * and feeds the bottom list to the view before the asynchronous load.
     */
    public void loadUserHeader() {
        if (designBean == null || TextUtils.isEmpty(designBean.userHeaderImg)) {
            return;
        }
        designHelper.currentImagePath = designBean.userHeaderImg;
        ArrayList imageList = designHelper.imageBeans = designBean.customCoffeeImageList;
        if (designView!=null) {
            designView.setBottomContent(imageList);
        }
        GlideUtil.loadImageWithCallback(activity, designBean.userHeaderImg, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadSuccess(Bitmap resource) {
                showUserBitmap(resource);
            }

            @Override
            public void onLoadFailed() {
                showError();
            }

        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * Resets the path to empty so that repeated calls return early.
     */
    public void deletePreviewFile() {
        if (TextUtils.isEmpty(previewPath)) {
            return;
        }
        File previewFile = new File(previewPath);
        if (previewFile.exists()) {
            previewFile.delete();
        }
        previewPath = "";
    }

    public void setDesignBean(CoffeeAutoDesignBean designBean) {
        this.designBean = designBean;
    }

    /**
     * A null, recycled or undisplayable bitmap ends in showError instead of a layout. All upload
     * flags are reset because a new picture invalidates earlier uploads.
     */
    public void showUserBitmap(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || designView==null || designView.contentImage==null) {
            showError();
            return;
        }
        whiteUploaded = false;
        transUploaded = false;
        circleUploaded = false;
        uploadFailed = false;

        if (Float.compare(canvasSize, 0f) == 0) {
            canvasSize = viewSize;
        } else{
          designView.contentImage.setImageBitmap(null);
        }
        //在线程池中计算图片的缩放和平移,再回到主线程显示
        BYVolleyHelper.getThreadPool().execute(() -> {
            final Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            bitmapWidth = drawable.getIntrinsicWidth();
            bitmapHeight = drawable.getIntrinsicHeight();
            float scaleX = canvasSize / (bitmapWidth * 1.0f);
            float scaleY = canvasSize / (bitmapHeight * 1.0f);
            scale = scaleX < scaleY ? scaleY : scaleX;

            float width = scale * bitmapWidth;
            float height = scale * bitmapHeight;
            centerX = canvasSize / 2f;
            centerY = canvasSize / 2f;
            translateX = centerX - width / 2f;
            translateY = centerY - height / 2f;

            // The matrix is reset before scaling and then translating, so the offsets apply in
            // canvas pixels rather than being multiplied by scale.
            drawMatrix.reset();
            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate(translateX, translateY);

            // These fields are written on the pool thread and later read by submitDesign when it
            // builds the design info.
            ThreadUtils.runOnUiThread(() -> designView.setDrawable(drawable, drawMatrix,this));
        });


    }

    /**
     * 生成预览图和打印用的各张图片
     */
    @Override
    public void generateImages() {
        // All bitmap capture and file writing happens off the UI thread; only showPreview and
        // startUploads are posted back.
        BYVolleyHelper.getThreadPool().execute(() -> {
            //生成预览图
            int need=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 253.0f, activity.getResources().getDisplayMetrics());
            int allo=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 399f, activity.getResources().getDisplayMetrics());
            Bitmap bitmap = designHelper.viewToBitmap(designView.screenShotLayout, need, allo);
            Bitmap previewBitmap = designHelper.composeOnWhite(bitmap);
            previewPath=designHelper.saveShareImage(activity, previewBitmap, true);
            ThreadUtils.runOnUiThread(()->{
                if (view!=null) {
                    view.showPreview(previewPath);
                }
            });

            //圆形的咖啡图片
            Bitmap coffeeBm = designHelper.viewToBitmap(designView.contentImage, viewSize, viewSize);
            // The circle cut uses the view's measured width, while the capture uses viewSize.
            coffeeBm=designHelper.toCircle(coffeeBm, designView.contentImage.getMeasuredWidth());
            circleImagePath = designHelper.saveShareImageFormat(activity, coffeeBm, true, false);

            Bitmap b2 = designHelper.composeOnWhite(bitmap);
            String whitePath = designHelper.saveShareImageFormat(activity, b2, false, false);

            Bitmap b3 = designHelper.composeTransparentCard(bitmap);
            String transPath = designHelper.saveShareImageFormat(activity, b3, true, false);

            // processPhoto runs on both saved files before the uploads start, so the uploaders
            // read finished images.
            designHelper.processPhoto(activity, true, whitePath);
            designHelper.processPhoto(activity, false, transPath);

            ThreadUtils.runOnUiThread(()->{
               // startUploads creates the uploaders with the activity on the UI thread.
               startUploads();
            });
        });

    }
    /**
     * 提交咖啡设计信息到后台,网络请求
     * @param restartOnFail 上传失败时是否重新上传
     */
    public void submitDesign(boolean restartOnFail) {
        // Each upload success calls this with restartOnFail false, so it runs up to three times
        // per upload round.
        if (!enabled) {
            return;
        }

        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeShortToast(activity, "当前网络不可用，请检查网络后重试").show();
            return;
        }

        if (view!=null) {
            // Loading is shown even when uploads are still pending, and the later upload callback
            // that completes the set keeps it up until the request ends.
            view.showLoading4();
        }
        if (transUploaded&&whiteUploaded&&circleUploaded) {
            // Passes the bitmap size and the translation from showUserBitmap so the backend can
            // rebuild the same placement.
            designHelper.canvasWidth = bitmapWidth;
            designHelper.canvasHeight = bitmapHeight;
            designHelper.offsetX = translateX;
            designHelper.offsetY = translateY;
            CoffeeDesignInfoBean designInfo = designHelper.buildImageDesign(designHelper.currentImagePath, scale, 0.0f);

            GsonCallback2 callback = new GsonCallback2<CoffeeCompleteBean>(CoffeeCompleteBean.class) {
                @Override
                public void onSuccess(CoffeeCompleteBean coffeeCompleteBean) {
                    if (view!=null) {
                        view.hideLoading5();
                    }
                    // Only status "1" counts as saved; it clears the flags so a later callback
                    // cannot resubmit, then removes the local preview.
                    if ("1".equals(coffeeCompleteBean.saveResultStatus)) {
                        transUploaded = false;
                        whiteUploaded = false;
                        circleUploaded = false;
                        if (view!=null) {
                            view.onSaveSuccess(coffeeCompleteBean.customCoffeeId);
                        }
                        deletePreviewFile();
                    } else if (!TextUtils.isEmpty(coffeeCompleteBean.saveFailMessage)) {
                        BYMyToast.makeShortToast(activity, coffeeCompleteBean.saveFailMessage).show();
                    }

                }

                @Override
                public void onFail(BYError byError) {
                    if (view!=null) {
                        view.hideLoading5();
                    }
                    if (!TextUtils.isEmpty(byError.getMessage())) {
                        BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                    }

                }
            };
            //网络请求
            NetApi.saveCustomCoffeeInfo(callback, imageArrayUtil.getImageUrl("whiteBigBgImage"),
                    imageArrayUtil.getImageUrl("whiteSmallBgImage"),
                    imageArrayUtil.getImageUrl("transBigBgImage"),
                    imageArrayUtil.getImageUrl("transSmallBgImage"),
                    imageArrayUtil.getImageUrl("circleImageUrl"),
                    true, designHelper.designName, designHelper.currentImagePath, "6",
                    designInfo, designBean.qrCodeColor, sourceTag, activity.getNetTag());
        } else {
            // When uploads are only pending and none has failed, nothing is done and the remaining
            // upload callbacks will call back in. After a failure, restartOnFail retries all three
            // uploads rather than the missing ones.
            if (uploadFailed) {
                if(restartOnFail) {
                    startUploads();
                } else{
                    if (view!=null) {
                        view.hideLoading5();
                    }
                }

            }

        }
    }

    /**
     * Leaves uploadFailed unchanged, so a caller of submitDesign(true) can still see the failure
     * and restart the uploads.
     */
    public void cancelUploads(){
        if (view!=null) {
            view.hideLoading5();
        }
        if (whiteUploader != null) {
            whiteUploader.cancel();
        }

        if (transUploader != null) {
            transUploader.cancel();
        }

        if(circleUploader != null){
            circleUploader.cancel();
        }
        if (designHelper != null) {
            designHelper.clearCurrentImage();
        }

        whiteUploaded = false;
        transUploaded = false;
        circleUploaded = false;

    }

}
