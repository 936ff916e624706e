/*
 * Serves as the base for the supplier long-image styles. It loads pictures by URL and tells a
 * listener once every requested picture has finished. Each loadImage call adds its URL to a wait
 * list and posts the actual load to the main looper. The success and failure callbacks both remove
 * the URL, set the view's image and check whether the list is empty. notifyIfFinished fires the
 * listener at most once until reset clears the flag, the list and any pending posts.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商长图样式基类
 *
 */
public class SupplierShopLongImageStyleBase extends FrameLayout {
    /**
     * 主线程handler
     */
    private Handler handler;
    /**
     * 图片加载列表
     */
    List<String> waitLoadImageUrl = new ArrayList<>();
    /**
     * 图片链接列表
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * 样式渲染监听器
     */
    private OnRenderListener renderListener;
    /**
     * 是否已经回调
     */
    private boolean notified;

    public SupplierShopLongImageStyleBase(@NonNull Context context) {
        super(context);
        // Each constructor path ends in init, so the handler exists and the state is cleared
        // before a subclass inflates its layout.
        init();
    }

    public SupplierShopLongImageStyleBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupplierShopLongImageStyleBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置渲染完成回调(样式生成回调)
     * @param renderListener
     */
    public void setRenderListener(OnRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * 若渲染完成，则进行回调
     */
    final void notifyIfFinished() {
        // All three conditions must hold. The flag stops a repeat call. A missing listener leaves
        // the flag unset, so a later check can still report. The list must be empty. Within this
        // class the check runs only from load callbacks, so a listener set after the last load has
        // finished is not called, and a view that started no loads never reports.
        if (!notified && renderListener != null && isAllImagesLoaded()) {
            // The argument is true on every path, because failed loads also count as finished.
            renderListener.onRender(true);
            notified = true;
        }
    }

    /**
     * 检查是否图片全部加载完成
     * @return
     */
    protected boolean isAllImagesLoaded() {
        // The list holds one entry per started load, duplicates included. List.remove drops one
        // matching entry per callback, so two loads of the same URL need two callbacks before this
        // returns true.
        return waitLoadImageUrl.size() == 0;
    }

    /**
     * 初始化
     */
    private void init() {
        // The handler must be created before reset runs, because reset clears its queue. Binding
        // it to the main looper puts the posted loads and their cancellation on the same queue.
        handler = new Handler(Looper.getMainLooper());
        reset();
    }

    /**
     * 重置
     */
    public void reset() {
        // reset leaves the registered listener in place, so a subclass can start a new round of
        // loads without registering it again.
        notified = false;
        waitLoadImageUrl.clear();
        imageUrls.clear();
        // A null token removes every pending post, so loads that are queued but not yet started
        // are discarded.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取图片加载列表
     * @return
     */
    protected List getWaitLoadImageUrl() {
        return waitLoadImageUrl;
    }

    /**
     * 加载图片
     * @param url
     * @param imageView
     * @param defaultRes
     */
    protected void loadImage(String url, ImageView imageView, @DrawableRes int defaultRes) {
        // The URL is added synchronously, before the load is posted, so the count of pending
        // pictures is correct even before any load starts. Null URLs are stored and removed the
        // same way.
        waitLoadImageUrl.add(url);
        // Posting defers the load to the main looper, and reset can still remove it before it
        // runs.
        handler.post(() -> {
            GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                @Override
                public void onLoadFailed() {
                    // A failure also removes the URL, so one broken link cannot block the
                    // listener; the view shows defaultRes instead.
                    waitLoadImageUrl.remove(url);
                    imageView.setImageResource(defaultRes);
                    notifyIfFinished();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The URL is removed before notifyIfFinished, so the last callback to arrive
                    // sees an empty list.
                    waitLoadImageUrl.remove(url);
                    imageView.setImageBitmap(bitmap);
                    notifyIfFinished();
                }
            });
        });
    }

    /**
     * 样式渲染监听器
     */
    public interface OnRenderListener {
        /**
         * 渲染完成回调
         * @param finishResult
         */
        void onRender(boolean finishResult);
    }
}
