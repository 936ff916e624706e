/*
 * Shows a share card built from an AR glasses image passed in by file path, plus product text and
 * a QR code fetched from the network, and lets the user send the card to a WeChat chat or timeline
 * or save it to the gallery. The base-class hooks do the setup: setLayout sizes and fills the
 * image area from intent extras, setEvent wires the clicks, and setGlobalData reads suid and
 * starts loadShareData, whose callback fills the card through bindShareBean. Share and save both
 * capture shareViewBgLayout as a bitmap and run through one lazily created Timer, then report back
 * on the main thread. onDestroy deletes the folder holding the passed-in image on a pool thread
 * and cancels the Timer.
 */
package com.melrovel.fu.activity.ar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ar.ArGlassShareBean;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.share.biz.TencentShare;
import com.melrovel.share.WeChatShare;
import com.melrovel.share.WeChatTimeLineShare;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.QrUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatisticsUploadUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class ShareARGlassImageActivity extends BYBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Sent with the share-info request and read from the "suid" extra; if it is empty,
     * setGlobalData finishes the activity before any request.
     */
    private String suid = "";

    /**
     * Values passed to shareImage to pick the share target; any other value shows and hides the
     * loading bar without sharing.
     */
    private final int wechatShareType = 0;
    private final int circleShareType = 1;

    /**
     * Root of the composed card; both sharing and saving capture this view, so everything that
     * must appear in the image has to sit inside it.
     */
    private LinearLayout shareViewBgLayout;
    /**
     * Container whose height adjustImageLayout reduces so the card has no blank space under a
     * shorter image.
     */
    private FrameLayout sharedViewLayout;
    private LinearLayout shareWeChatLayout;
    private LinearLayout shareCircleLayout;
    private LinearLayout saveImageLayout;
    private ImageView saveImageIcon;
    private TextView saveImageText;


    private BYLoadingProgressBar loadingBar;

    /**
     * Created on first share or save and reused by both, so their tasks run one at a time on its
     * single thread; onDestroy cancels it.
     */
    private Timer timer;

    private ImageView backButton;
    private NetErrorView netErrorView;
    private ScrollView scrollView;

    private TextView sloganView;
    private TextView priceView;
    private TextView goodsNameView;
    private TextView manufacturerNameView;// 制造厂商
    private ImageView qrCodeView;

    private ArGlassShareBean shareBean;

    /**
     * Cleared once the first save task reports back, whether or not a path came back, so later
     * taps on the save button do nothing for the rest of this activity.
     */
    private boolean canSaveImage = true;

    private ImageView arGlassImageView;
    private FrameLayout arGlassLayout;

    /**
     * Path from the "image_path" extra; setLayout displays this file, and clearTempFiles deletes
     * its whole parent folder.
     */
    private String imagePath;


    private static Bitmap sharedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate, which sets up the base activity.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    /**
     * 捕获View内容为一个Bitmap
     */
    private Bitmap captureView(View v) {
        // Turning the cache on once is enough; later captures reuse the setting.
        if (!v.isDrawingCacheEnabled()) {
            v.setDrawingCacheEnabled(true);
        }
        // Rebuilding first makes the capture show the view as it is drawn now, for example after
        // bindShareBean changed the text; getDrawingCache then returns the view's own cache
        // bitmap, which is null if the view has no size.
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * 存储图片
     */
    private String saveBitmap(Bitmap captureBitmap) {
        // Stays empty when the bitmap is null or writing fails, and callers treat an empty path as
        // "not saved".
        String path = "";
        if (captureBitmap != null) {
            File dirFile = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/DCIM/melrovelAR");
            if (!dirFile.exists()) {
                dirFile.mkdirs();// 创建文件夹
            }

            // The millisecond timestamp keeps each save unique, so a second save never overwrites
            // the first.
            String fileName = "biyaoglass" + System.currentTimeMillis() + ".png";
            // 保存图片在手机SD卡上
            File file = new File(dirFile, fileName);
            FileOutputStream out = null;
            try {
                file.createNewFile();
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect here.
                captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Asks the media scanner to index the new file so it shows up in the gallery; this
            // runs on the Timer thread, since saveBitmap is called from the save task.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    /**
     * 分享
     */
    private void shareImage(final int shareType) {

        if (timer == null) {
            timer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 在主线程中关闭progressbar
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The capture covers the whole composed card, so it must run after
                        // bindShareBean has filled the text and QR code. It draws the views, so it
                        // runs on the main thread.
                        final Bitmap bitmap = captureView(shareViewBgLayout);
                        TencentShare share = null;
                        // Picks the WeChat share class from shareType; share stays null for any
                        // other value.
                        if (shareType == circleShareType) {
                            share = new WeChatTimeLineShare(ShareARGlassImageActivity.this);
                        } else if (shareType == wechatShareType) {
                            share = new WeChatShare(ShareARGlassImageActivity.this);
                        }
                        // The loading bar is hidden before the share hand-off, so it is gone even
                        // when no share object was made.
                        loadingBar.setVisible(false);
                        if (share != null) {
                            share.shareBitmap(bitmap);
                        }
                    }
                });
            }
        };
        loadingBar.setLoadText("");
        loadingBar.setVisible(true);
        // A delay of 0 has the Timer's single background thread post the capture to the main thread
        // right after the loading bar is shown. Because one Timer is reused, repeated taps queue up
        // and run one after another.
        timer.schedule(task, 0);
    }

    @Override
    protected void onDestroy() {
        // The delete is handed to a pool thread, so it can finish after the activity is gone.
        clearTempFiles(); // 删除缓存文件夹
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer discards any share or save task that has not yet run.
            timer.cancel();
        }
    }

    /**
     * 调整图片高度
     */
    private void adjustImageLayout(int width, int height) {
        // Both extras default to 0, so a missing width or height leaves the heights set in the
        // layout file.
        if (height <= 0 || width <= 0) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arGlassImageView.getLayoutParams();
        int baseHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, getResources().getDisplayMetrics()); //指定宽度下对应的高度
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics()); //最大允许出现的高度

        // Scales the 270dp base by the image's aspect ratio, for example a 1080x1440 image gives
        // 270*1440/1080 = 360dp and a square image gives 270dp; nothing clamps this to maxHeight,
        // so a 1:2 image gives 540dp.
        int specHeight = baseHeight * height / width;
        layoutParams.height = specHeight;
        arGlassImageView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) arGlassLayout.getLayoutParams();
        // The frame around the image takes the same height, so no gap shows above or below it.
        layoutParams1.height = layoutParams.height;
        arGlassLayout.setLayoutParams(layoutParams1);

        int specSharedContainerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 470, getResources().getDisplayMetrics()); // 指定高度下的合成图总高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sharedViewLayout.getLayoutParams();
        // Traced in dp: 360 keeps the container at 470, 270 gives 470-90 = 380, and 540 makes it
        // 470+180 = 650.
        params.height = specSharedContainerHeight - (maxHeight - specHeight); // 合成图的高度等于设定高度 - (最大高度 - 指定的高度)。这么调整是为了隐藏空白
        // 可以得到，当指定高度就是最大，则params.height = specSharedContainerHeight；当指定的高度小于最大高度时，最终的高度应该小于指定高度
        sharedViewLayout.setLayoutParams(params);
    }

    /**
     * 给界面控件赋值
     */
    private void bindShareBean(ArGlassShareBean shareBean) {
        // Only the slogan falls back to a default text; every other field keeps whatever the
        // layout shows when the server leaves it empty.
        if (TextUtils.isEmpty(shareBean.slogan)) {
            sloganView.setText("买大牌制造商产品，上必要");
        } else {
            sloganView.setText(shareBean.slogan);
        }
        if (!TextUtils.isEmpty(shareBean.priceStr)) {
            priceView.setText("￥" + shareBean.priceStr);
        }
        if (!TextUtils.isEmpty(shareBean.goodsName)) {
            goodsNameView.setText(shareBean.goodsName);
        }
        if (!TextUtils.isEmpty(shareBean.supplierBackground)) {
            manufacturerNameView.setText(shareBean.supplierBackground);
        }
        if (!TextUtils.isEmpty(shareBean.shareUrl)) {
            // Encodes the share URL as a QR bitmap with 200 passed to QrUtils as its size, so
            // scanning the saved or shared card opens that URL.
            qrCodeView.setImageBitmap(QrUtils.createQrCode(shareBean.shareUrl, 200));
        }
    }

    /**
     * 网络请求获取数据
     */
    private void loadShareData() {
        // The callback hides the loading bar on every outcome; the content appears only on success
        // and the error view only on failure, so the retry listener in setEvent can start this
        // again.
        NetApi.getArGlassShareInfo(new GsonCallback(ArGlassShareBean.class) {
            public void handleShareBean(ArGlassShareBean shareBean) throws Exception {

                loadingBar.setVisible(false);
                // A null bean hides the bar but shows neither the content nor the error view.
                if (shareBean != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    ShareARGlassImageActivity.this.shareBean = shareBean;
                    bindShareBean(shareBean);
                }
            }

            @Override
            protected void onCatchException(Throwable e) {
                // Exceptions from the callback are treated like a failed request, but they show no
                // toast.
                super.onCatchException(e);
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.VISIBLE);
                BYMyToast.makeShortToast(ShareARGlassImageActivity.this, error.getMessage()).show();
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                // GsonCallback was built with ArGlassShareBean.class, and this cast relies on it
                // parsing the response into that type.
                handleShareBean((ArGlassShareBean) data);
            }
        }, suid, getPageViewId());
    }

    /**
     * 保存合成图
     */
    private void saveImage() {
        // Saving needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            if (timer == null) {
                timer = new Timer();
            }
            // The capture is taken here on the main thread, before the task is scheduled, because
            // drawing views belongs to that thread; only the file write runs on the Timer thread.
            final Bitmap bitmap = captureView(shareViewBgLayout);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    final String savePath = saveBitmap(bitmap);
                    // 在主线程中关闭progressbar
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button turns grey and shows "saved" even when savePath is empty;
                            // only the success toast depends on the path.
                            canSaveImage = false;
                            saveImageText.setText("已保存");
                            saveImageText.setTextColor(Color.parseColor("#BBBBBB"));
                            saveImageIcon.setImageResource(R.mipmap.picture_icon_gray);
                            loadingBar.setVisible(false);
                            if (!TextUtils.isEmpty(savePath)) {
                                showSaveSuccessToast();
                            }
                        }
                    });
                }
            };
            loadingBar.setLoadText("");
            loadingBar.setVisible(true);
            timer.schedule(task, 0);
        } else {
            BYMyToast.makeShortToast(ShareARGlassImageActivity.this, "您的手机未挂载SD卡，不能使用此功能").show();
        }
    }

    /**
     * 删除缓存文件夹
     */
    private void clearTempFiles() {
        // Removes the parent folder of imagePath, and with it every file in it; any exception,
        // including one from a missing path, is printed and ignored.
        BYVolleyHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deleteRecursively(new File(imagePath).getParentFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 保存成功提示Toast
     */
    public void showSaveSuccessToast() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View toastView = inflater.inflate(R.layout.toast_savesuccess_in_arglass, null);
        // ARGB colour with alpha 0x9a, which is 154/255, about 60% opaque black.
        String colorStr = "#9a000000";
        int colorInt = Color.parseColor(colorStr);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorInt);
        // setCornerRadius takes pixels, so this is 2px and does not scale with screen density.
        int radius = 2;
        gradientDrawable.setCornerRadius(radius);
        // API 16 以下没有 setBackground，使用 setBackgroundDrawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toastView.setBackground(gradientDrawable);
        } else {
            toastView.setBackgroundDrawable(gradientDrawable);
        }
        // A Toast built with a custom view is used so the inflated layout, with its rounded
        // background, can be centred on screen.
        Toast toast = new Toast(this);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void setLayout() {
        // Swipe-back is turned off on this screen.
        setSwipeBackEnable(false);
        getSwipeBackLayout().setTouchDismissKeybord(false);
        setContentView(R.layout.activity_share_arglass_image);
        backButton = (ImageView) findViewById(R.id.iv_back);
        sharedViewLayout = (FrameLayout) findViewById(R.id.ll_sharedView);
        shareWeChatLayout = (LinearLayout) findViewById(R.id.ll_shareByWeChat);
        shareCircleLayout = (LinearLayout) findViewById(R.id.ll_shareByWeCircle);
        shareViewBgLayout = (LinearLayout) findViewById(R.id.ll_sharesViewBg);
        saveImageText = (TextView) findViewById(R.id.tv_saveImage);
        saveImageLayout = (LinearLayout) findViewById(R.id.ll_saveImage);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.byLoadingBar);
        arGlassLayout = (FrameLayout) findViewById(R.id.fl_arGlass);
        sloganView = (TextView) findViewById(R.id.tv_slogan);
        priceView = (TextView) findViewById(R.id.tv_price);
        goodsNameView = (TextView) findViewById(R.id.tv_goodsName);
        manufacturerNameView = (TextView) findViewById(R.id.tv_manufacturerName);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrCode);
        netErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        arGlassImageView = (ImageView) findViewById(R.id.iv_arGlass);
        saveImageIcon = findViewById(R.id.iv_saveImage);
        imagePath = getIntent().getStringExtra("image_path");
        // Width and height come with the image, so the frame is sized before the image loads.
        adjustImageLayout(getIntent().getIntExtra("bitmap_width", 0), getIntent().getIntExtra("bitmap_height", 0));
        // The image is loaded through a file URI built from imagePath.
        ImageLoaderUtil.displayDefaultImage(Uri.fromFile(new File(imagePath)).toString(), arGlassImageView);
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(this);
        shareWeChatLayout.setOnClickListener(this);
        shareCircleLayout.setOnClickListener(this);
        saveImageLayout.setOnClickListener(this);
        // Retry hides the error view and shows the loading bar with text before loading again, the
        // same state the first load ends in.
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                netErrorView.setVisibility(View.GONE);
                loadingBar.setLoadText("正在加载...");
                loadingBar.setVisible(true);
                loadShareData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        suid = getIntent().getStringExtra("suid");
        // A missing or empty suid ends the screen without a request.
        if(TextUtils.isEmpty(suid)){
            finish();
        }else{
            loadShareData();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_saveImage: // 保存合成大图
                // The statistics event is sent on every tap, even when ReClickHelper or
                // canSaveImage then blocks the action.
                StatisticsUploadUtil.upload(getApplicationContext(), getPageViewId(), "AR_Glass_SavePhoto", null, null, null);
                // Saving also needs canSaveImage, so it happens at most once, while sharing can
                // repeat.
                if (ReClickHelper.canClick() && canSaveImage) {
                    saveImage();
                }
                break;
            case R.id.ll_shareByWeChat: // 分享到微信
                StatisticsUploadUtil.upload(getApplicationContext(), getPageViewId(), "AR_Glass_ShareToFriends", null, null, null);
                if (ReClickHelper.canClick()) {
                    shareImage(wechatShareType);
                }
                break;
            case R.id.ll_shareByWeCircle: // 微信朋友圈
                StatisticsUploadUtil.upload(getApplicationContext(), getPageViewId(), "AR_Glass_ShareToCircle", null, null, null);
                if (ReClickHelper.canClick()) {
                    shareImage(circleShareType);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onStart() {
        // The monitor is told about the start before the base class runs onStart, and onStop
        // follows the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }
}
