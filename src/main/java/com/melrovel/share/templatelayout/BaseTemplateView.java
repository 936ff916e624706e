/*
 * A FrameLayout base that loads remote images into child views and reports one render result once
 * they settle. Each load helper adds its URL to loadingUrls at once, then posts the GlideUtil load
 * to the main thread; each callback removes the URL and notifies. A strict failure reports false
 * at once, even with loads still pending; success is reported, with a capture of this view, only
 * when no URL is pending. The rendered flag limits it to one report until reset.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.CornerTransform;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板view基类
 * 带有图片插入，并且等待图片加载完之后才会回调渲染结果
 * 主要提供几个功能
 * 1. loadBackground / loadImage 等，异步加载图片到容器view
 * 2. OnRenderListener, 回调传递渲染结果
 */
public class BaseTemplateView extends FrameLayout {

    public BaseTemplateView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 回传渲染结果回调
     */
    public interface OnRenderListener {
        void onRenderResult(boolean success,Bitmap bitmap);
    }

    /**
     * Main-thread handler for the deferred loads; reset also uses it to drop posts not yet run.
     */
    private Handler handler;

    /**
     * Pending URLs. Duplicates count separately, since each add is paired with one remove of a
     * single occurrence: loading the same URL twice gives two entries, cleared only after both
     * callbacks.
     */
    List<String> loadingUrls = new ArrayList<>();

    /**
     * URLs whose strict load failed; the fallback and transform loads never add here.
     */
    List<String> failedUrls = new ArrayList<>();

    /**
     * True once a result is delivered; later callbacks are ignored until reset.
     */
    private boolean rendered;

    private OnRenderListener renderListener;

    /**
     * The handler must exist before reset, which calls removeCallbacksAndMessages on it; the list
     * field initializers have already run by this point.
     */
    private void init() {
        handler = new Handler(Looper.getMainLooper());
        reset();
    }

    public void setRenderListener(OnRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Without a listener it returns without setting rendered. Trace: a, b, c pending; a succeeds
     * leaving [b, c], nothing fires; c leaves [b]; b leaves [], so the capture is sent. If no URL
     * is ever loaded, no callback runs and nothing is reported.
     */
    private void notifyRenderSuccess() {
        if(rendered || renderListener == null) return;
        if(isAllLoaded()) {
            renderListener.onRenderResult(true,BitmapUtils.captureView(this));
            rendered = true;
        }

    }

    /**
     * Any single failure reports false with a null bitmap and sets rendered. Example: with [a, b]
     * pending, a fails, the listener gets false, and b's later success is dropped.
     */
    private void notifyRenderFailed() {
        if(rendered || renderListener == null) return;
        if(hasFailedUrls()) {
            renderListener.onRenderResult(false,null);
            rendered = true;
        }
    }

    /**
     * Checks only pending URLs, not failures; a failure has already ended the render through
     * rendered.
     */
    protected boolean isAllLoaded() {
        return loadingUrls.size() == 0;
    }

    protected boolean hasFailedUrls() {
        return failedUrls.size() > 0;
    }

    /**
     * Must run before rendering the same view again, since rendered otherwise stays true and the
     * new result is dropped. Removing handler callbacks discards loads queued but not yet started.
     */
    public void reset() {
        rendered = false;
        loadingUrls.clear();
        failedUrls.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 加载背景
     */
    protected void loadBackground(String url, View bgv) {
        // When render runs on the main thread, every URL of the call is counted before any posted
        // load starts, so an early completion cannot find the list empty while later URLs are
        // still to be added.
        loadingUrls.add(url);
        handler.post(()->
                GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        // Strict mode: the failure goes into failedUrls and ends the render with
                        // false.
                        loadingUrls.remove(url);
                        failedUrls.add(url);
                        notifyRenderFailed();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        loadingUrls.remove(url);
                        // Passing the view resources gives the drawable the screen density.
                        bgv.setBackground(new BitmapDrawable(getResources(), bitmap));
                        notifyRenderSuccess();
                    }
                })
        );
    }

    /**
     * 加载图片
     */
    protected void loadImage(String url, ImageView imgv) {
        // Same flow as loadBackground, but the bitmap goes into the ImageView.
        loadingUrls.add(url);
        handler.post(()->
                GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        loadingUrls.remove(url);
                        failedUrls.add(url);
                        notifyRenderFailed();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        loadingUrls.remove(url);
                        imgv.setImageBitmap(bitmap);
                        notifyRenderSuccess();
                    }
                })
        );
    }

    /**
     * 加载背景
     * （背景 url加载 失败时设置本地图片）
     */
    protected void loadBackgroundWithFallback(String url, View view, @DrawableRes int defaultRes) {
        loadingUrls.add(url);
        handler.post(()->
                GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        // The failure is absorbed: the local resource stands in and the load
                        // counts as done, so this URL can never make the render fail.
                        loadingUrls.remove(url);
                        view.setBackgroundResource(defaultRes);
                        notifyRenderSuccess();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        loadingUrls.remove(url);
                        view.setBackground(new BitmapDrawable(getResources(), bitmap));
                        notifyRenderSuccess();
                    }
                })
        );
    }

    /**
     * 加载图片
     * （url加载 失败时设置本地图片）
     */
    protected void loadImageWithFallback(String url, ImageView imgv, @DrawableRes int defaultRes) {
        loadingUrls.add(url);
        handler.post(()->
                GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        // Likewise the default resource replaces the image and the render can
                        // still succeed.
                        loadingUrls.remove(url);
                        imgv.setImageResource(defaultRes);
                        notifyRenderSuccess();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        loadingUrls.remove(url);
                        imgv.setImageBitmap(bitmap);
                        notifyRenderSuccess();
                    }
                })
        );
    }

    /**
     * 加载（带图形变换属性）
     */
    protected void loadImageWithTransform(String url, ImageView imgv, CornerTransform transform) {
        // Loads through GlideUtil.loadWithTransformCallback with the given CornerTransform
        // applied.
        loadingUrls.add(url);
        handler.post(()->
                GlideUtil.loadWithTransformCallback(getContext(), url, transform, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        // A failure leaves the ImageView as it was and still counts as complete,
                        // so it never fails the render.
                        loadingUrls.remove(url);
                        notifyRenderSuccess();
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        loadingUrls.remove(url);
                        imgv.setImageBitmap(bitmap);
                        notifyRenderSuccess();
                    }
                })
        );
    }

}
