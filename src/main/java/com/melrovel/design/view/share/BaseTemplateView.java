/*
 * Base for share-template views that turn themselves into a bitmap once every remote image they
 * requested has arrived. Subclasses call loadImageInto or loadBackground; each records its URL as
 * pending and posts a GlideUtil load to the main looper. The load callbacks move the URL out of
 * the pending list and then try to report a result. The OnRenderListener is told once per reset:
 * success with a capture of this view when nothing is pending, or failure as soon as any load
 * fails.
 */
package com.melrovel.design.view.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTemplateView extends FrameLayout {
    /**
     * URLs that were requested but have not answered yet. A URL requested twice appears twice, and
     * each callback removes one copy.
     */
    List<String> waitLoadImageUrls = new ArrayList<>();
    List<String> failedImageUrls = new ArrayList<>();
    private Handler handler;

    public void setRenderListener(OnRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    private OnRenderListener renderListener;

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

    private void init() {
        // Handler on the main looper, so queued loads start on the UI thread, where the callbacks
        // update views and these lists.
        handler = new Handler(Looper.getMainLooper());
        reset();
    }

    public void reset() {
        rendered = false;
        waitLoadImageUrls.clear();
        failedImageUrls.clear();
        // Drops queued load posts that have not run yet. A load already handed to GlideUtil can
        // still call back.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Set once a result has been reported, so the listener fires at most once until reset.
     */
    private boolean rendered;

    protected boolean allLoaded() {
        return waitLoadImageUrls.size() == 0;
    }

    protected boolean hasFailedLoads() {
        return failedImageUrls.size() > 0;
    }

    /**
     * Success needs an empty pending list, and a failure reported earlier has already set
     * rendered, which blocks success. With two images, the first success still sees one URL
     * pending and does nothing; the second one captures the view.
     */
    final void tryRenderSuccess() {
        if ((!rendered) && renderListener != null && allLoaded()) {
            renderListener.onRender(true, BitmapUtils.captureView(this));
            rendered = true;
        }
    }

    /**
     * Reports failure on the first failed load, even while other loads are still pending, and
     * passes a null bitmap.
     */
    final void tryRenderFailure() {
        if (!rendered && renderListener != null && hasFailedLoads()) {
            renderListener.onRender(false, null);
            rendered = true;

        }
    }

    protected void loadImageInto(String url, ImageView imageView) {
        // The URL is added before the load is posted, so allLoaded stays false until this load
        // answers, even if another callback arrives first.
        waitLoadImageUrls.add(url);
        handler.post(() -> {
            GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadFailed() {
                    waitLoadImageUrls.remove(url);
                    failedImageUrls.add(url);
                    tryRenderFailure();
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    waitLoadImageUrls.remove(url);
                    imageView.setImageBitmap(bitmap);
                    tryRenderSuccess();
                }
            });
        });
    }

    protected void loadBackground(String url, View view) {
        waitLoadImageUrls.add(url);
        handler.post(() -> {
            GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadFailed() {
                    waitLoadImageUrls.remove(url);
                    failedImageUrls.add(url);
                    tryRenderFailure();
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    waitLoadImageUrls.remove(url);
                    view.setBackground(new BitmapDrawable(getResources(), bitmap));
                    tryRenderSuccess();
                }
            });
        });

    }

    /**
     * Returns the live pending list rather than a copy, so changes made by the caller affect
     * allLoaded.
     */
    protected List getWaitLoadImageUrl() {
        return waitLoadImageUrls;
    }


    public interface OnRenderListener {
        void onRender(boolean success, Bitmap bitmap);
    }
}
