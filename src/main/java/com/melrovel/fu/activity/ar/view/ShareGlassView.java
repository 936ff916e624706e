/*
 * Shows a share panel with product text, a price and a QR code for a share URL, and composes a
 * screenshot with that panel and QR code drawn over it. slideIn resets the save button and clears
 * old data before sliding the panel in, so bindShareData has to follow it; fadeOut hides the panel
 * again. composeAndSave captures the panel and QR views, overlays them onto a given bitmap on a
 * worker thread and writes a PNG. It then reports back on the main thread through
 * ShareImageListener. Button clicks reach the same listener only while no slide or fade is
 * running.
 */
package com.melrovel.fu.activity.ar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.ar.ArGlassShareBean;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.utils.QrUtils;
import com.melrovel.utils.ReClickHelper;
import com.blankj.utilcode.util.UriUtils;
import com.valrovel.artryonglass.aeTryOnPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ShareGlassView extends FrameLayout implements View.OnClickListener {
    // 分享页面是否展开
    private boolean isExpanded = false;

    // 分享图片组件
    private ConstraintLayout shareContent;
    private TextView goodsNameLabel;
    private TextView sloganLabel;
    private TextView manufacturerLabel;
    private TextView priceLabel;
    private ImageView qrCodeView;
    private ImageView saveButton;
    private TextView saveLabel;

    // 外部事件
    public ShareImageListener shareListener;
    // TopBar
    public TopBarView topBar;

    // 上次动画
    private Animation currentAnimation;

    /**
     * The three share and save methods fire from button clicks, onShown when slideIn's animation
     * ends, and onSaved or onSaveFailed from composeAndSave; all are called on the main thread.
     */
    public interface ShareImageListener {
        void onSaveLocal();

        void onShareWeChat();

        void onShareCircle();

        void onShown();

        void onSaved();

        void onSaveFailed();
    }

    public ShareGlassView(@NonNull Context context) {
        this(context, null);
    }

    public ShareGlassView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareGlassView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.arglass_view_share_image, this, true);

        shareContent = findViewById(R.id.shareContent);
        goodsNameLabel = findViewById(R.id.goodsName);
        sloganLabel = findViewById(R.id.sloganContent);
        manufacturerLabel = findViewById(R.id.manufacturerName);
        priceLabel = findViewById(R.id.priceLabel);
        qrCodeView = findViewById(R.id.erCode);

        ImageView shareToWeChatButton = findViewById(R.id.shareToWeChat);
        ImageView shareToCircleButton = findViewById(R.id.shareToCircle);
        saveButton = findViewById(R.id.saveToLocal);
        saveLabel = findViewById(R.id.saveLabel);

        // All three buttons share this view as their click listener, and onClick tells them apart
        // by id.
        shareToWeChatButton.setOnClickListener(this);
        shareToCircleButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    // 绑定分享信息
    public void bindShareData(ArGlassShareBean shareBean) {
        // Each label is written only when its value is non-empty, so an empty value keeps whatever
        // the label showed before; only clearShareData blanks them.
        if (!TextUtils.isEmpty(shareBean.slogan)) {
            sloganLabel.setText(shareBean.slogan);
        }

        if (!TextUtils.isEmpty(shareBean.priceStr)) {
            // The price string follows a yuan sign, e.g. "99.00" is shown as ¥99.00.
            priceLabel.setText("¥" + shareBean.priceStr);
        }

        if (!TextUtils.isEmpty(shareBean.goodsName)) {
            goodsNameLabel.setText(shareBean.goodsName);
        }

        if (!TextUtils.isEmpty(shareBean.supplierBackground)) {
            manufacturerLabel.setText(shareBean.supplierBackground);
        }

        if (!TextUtils.isEmpty(shareBean.shareUrl)) {
            // The QR code is built from the share URL only when one is present; otherwise the
            // previous image stays.
            Bitmap qrBitmap = QrUtils.createQrCode(shareBean.shareUrl, 200);
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    // 清理信息
    public void clearShareData() {
        sloganLabel.setText("");
        priceLabel.setText("");
        goodsNameLabel.setText("");
        manufacturerLabel.setText("");
        qrCodeView.setImageBitmap(null);
    }

    // 图片合成并保存
    public void composeAndSave(Bitmap bitmap, int screenWidth, int screenHeight) {
        // The dp offsets become pixels: the panel goes 80dp above the bottom edge and the QR code
        // 70dp in from the right and bottom edges. At density 3 on a 1080x2340 screen, the panel
        // is drawn at y=2100 and the QR code at (870, 2130).
        int shareBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext().getResources().getDisplayMetrics());
        int qrRightBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getContext().getResources().getDisplayMetrics());

        // Composition and file writing run on the executor thread. Only the UI update and onSaved
        // are posted back to the main looper.
        // The view caches are copied on the calling thread. Turning the cache off drops it, so the
        // next capture builds a fresh one.
        Bitmap shareBitmap = getDrawingBitmap(shareContent).copy(Bitmap.Config.ARGB_8888, false);
        shareContent.setDrawingCacheEnabled(false);
        Bitmap qrBitmap = getDrawingBitmap(qrCodeView).copy(Bitmap.Config.ARGB_8888, false);
        qrCodeView.setDrawingCacheEnabled(false);
        BYVolleyHelper.getThreadPool().execute(() -> {
            // overlayBitmap recycles both inputs, so the passed-in bitmap and both copies cannot
            // be used after this; the second call also recycles the result of the first.
            Bitmap resultBitmap = overlayBitmap(bitmap,
                    shareBitmap, 0, screenHeight - shareBottom);
            resultBitmap = overlayBitmap(resultBitmap, qrBitmap,
                    screenWidth - qrRightBottom,
                    screenHeight - qrRightBottom);
            // An empty path means the bitmap was null, the file could not be written or
            // compression did not succeed.
            String savedPath = saveBitmapToFile(resultBitmap);
            if (TextUtils.isEmpty(savedPath)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (shareListener != null) {
                        shareListener.onSaveFailed();
                    }
                });
                return;
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                showSavedState();
                if (shareListener != null) {
                    shareListener.onSaved();
                }
            });
        });
    }

    // 图片合成
    public Bitmap captureTryOnImage(aeTryOnPlayer player, Activity sourceActivity) {
        int shareBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext().getResources().getDisplayMetrics());
        int qrRightBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getContext().getResources().getDisplayMetrics());

        Point screenSize = new Point();
        sourceActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Bitmap resultBitmap = overlayBitmap(player.getController().getAEviewImage(screenSize.x, screenSize.y),
                getDrawingBitmap(shareContent), 0, screenSize.y - shareBottom);
        // overlayBitmap has just recycled this cache bitmap; turning the cache off drops it, so
        // the next capture draws a fresh one.
        shareContent.setDrawingCacheEnabled(false);
        resultBitmap = overlayBitmap(resultBitmap, getDrawingBitmap(qrCodeView),
                screenSize.x - qrRightBottom,
                screenSize.y - qrRightBottom);
        qrCodeView.setDrawingCacheEnabled(false);
        return resultBitmap;
    }

    // 获取绘制图片
    private Bitmap getDrawingBitmap(View view) {
        // Turns the cache on only when it is off and returns the view's cached rendering; callers
        // turn it off again after use.
        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }

        return view.getDrawingCache();
    }

    // 图片合成
    private Bitmap overlayBitmap(Bitmap bottomSource, Bitmap topSource, int leftTopX, int leftTopY) {
        // The result takes the size and pixel config of the bottom bitmap, so any part of the top
        // bitmap outside that area is cut off.
        Bitmap resultBitmap = Bitmap.createBitmap(
                bottomSource.getWidth(),
                bottomSource.getHeight(),
                bottomSource.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bottomSource, new Matrix(), null);
        // The top bitmap is drawn with its top-left corner at the given offsets, in result pixels.
        canvas.drawBitmap(topSource, leftTopX, leftTopY, null);

        // Both inputs are recycled here, so callers must not draw or reuse them after the call.
        bottomSource.recycle();
        topSource.recycle();
        return resultBitmap;
    }

    // 图片保存
    private String saveBitmapToFile(Bitmap bitmap) {
        // An empty string is what callers treat as failure.
        String filePath = "";
        if (bitmap == null) {
            return filePath;
        }

        // Files go to DCIM/exampleAR under external storage, and the folder is created on first
        // use.
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/exampleAR");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // A timestamp in milliseconds keeps file names apart between saves.
        String fileName = "exampleglass" + System.currentTimeMillis() + ".png";
        File shareFile = new File(fileDir, fileName);
        FileOutputStream fos = null;
        try {
            shareFile.createNewFile();
            fos = new FileOutputStream(shareFile);
            // PNG is lossless, so the quality value 100 has no effect; the path is recorded only
            // when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                filePath = shareFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    // The bitmap is recycled only when the stream was opened and then closed
                    // without error.
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        // Asks the media scanner to index the new file so it shows up in the gallery.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtils.file2Uri(new File(filePath))));
        return filePath;
    }

    // 图片保存完成后
    private void showSavedState() {
        // Marks the save as done with a greyed label and icon; the button stops taking clicks
        // until slideIn restores it.
        saveLabel.setText("已保存");
        saveLabel.setTextColor(Color.parseColor("#99ffffff"));
        saveButton.setImageResource(R.mipmap.arglass_img_save_gray);

        saveButton.setClickable(false);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each button goes through canTriggerShare, so a tap during a slide or fade does nothing.
        switch (v.getId()) {
            case R.id.shareToWeChat: {
                if (canTriggerShare()) {
                    shareListener.onShareWeChat();
                }
                break;
            }
            case R.id.shareToCircle: {
                if (canTriggerShare()) {
                    shareListener.onShareCircle();
                }
                break;
            }
            case R.id.saveToLocal: {
                if (canTriggerShare()) {
                    shareListener.onSaveLocal();
                }
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 是否支持触发分享
    private boolean canTriggerShare() {
        // Also requires a listener, which is why the calls in onClick need no null check of their
        // own.
        return ReClickHelper.canClick() && isAnimationIdle() && this.shareListener != null;
    }

    // 显示界面
    public void slideIn() {
        saveLabel.setText("保存图片");
        saveLabel.setTextColor(Color.parseColor("#ffffff"));
        saveButton.setImageResource(R.mipmap.arglass_img_save);

        saveButton.setClickable(true);
        // Clearing here wipes any data bound earlier, so bindShareData must be called after
        // slideIn.
        clearShareData();

        // Once a slide-in has finished, later ones start one full panel height below and move up
        // into place.
        if (isExpanded) {
            currentAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
        } else {
            // Until a slide-in has finished, the panel moves from its place up by 196.5dp, e.g.
            // 393px at density 2.
            currentAnimation = new TranslateAnimation(
                    0f, 0f, 0f,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -196.5f, getContext().getResources().getDisplayMetrics())
            );
        }
        currentAnimation.setDuration(300);
        currentAnimation.setFillAfter(true);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // From here on slideIn uses the relative slide; nothing in this class sets this
                // back to false.
                isExpanded = true;
                setVisibility(VISIBLE);
                // Clearing the fill-after animation makes the view draw at its layout position
                // again.
                clearAnimation();

                if (shareListener != null) {
                    shareListener.onShown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The top bar fades its content while the panel slides in.
        if (topBar != null) {
            topBar.fadeOutContent();
        }
        startAnimation(currentAnimation);
    }

    // 隐藏界面
    public void fadeOut(@Nullable Runnable endAction) {
        // Replacing currentAnimation makes isAnimationIdle follow the fade, which blocks button
        // clicks until the fade ends.
        currentAnimation = new AlphaAnimation(1f, 0f);
        currentAnimation.setDuration(150);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // endAction runs before the view is hidden.
                if (endAction != null) {
                    endAction.run();
                }
                setVisibility(GONE);
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(currentAnimation);
    }

    // 动画是否空闲
    private boolean isAnimationIdle() {
        // Idle when nothing has run yet or when the last slide or fade has ended.
        return currentAnimation == null || currentAnimation.hasEnded();
    }
}
