/*
 * Routes image loads to GlideUtil, one call per method, adding a default drawable,
 * GlideRoundTransform or GlideRoundBlurTransform where the method asks for them. The background
 * and callback variants go through GlideUtil.loadImageWithCallback. They adapt its LoadImageResult
 * either to a view background or to the local LoadImageCompleteResult. isContextAlive is a
 * standalone check that lets callers skip a load for a null, destroyed or finishing Activity
 * context.
 */
package com.melrovel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideRoundBlurTransform;
import com.melrovel.base.loader.GlideRoundTransform;
import com.melrovel.base.loader.GlideUtil;

/**
 * 使用 Glide 加载网络图片
 */
public class BYImageLoaderUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        GlideUtil.loadImage(context, url, imageView);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView image) {
        // The same drawable serves as both placeholder and error image.
        int defaultResId = R.drawable.base_bg_default_image;
        GlideUtil.loadImageWithPlaceholderAndError(context, url, image, defaultResId, defaultResId);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView image, int placeholderResId) {
        GlideUtil.loadImageWithPlaceholder(context, url, image, placeholderResId);
    }

    public static void loadImageWithFallback(Context context, String url, ImageView image, int errorResId) {
        // Forwards to GlideUtil.loadCircleImage, passing errorResId as its drawable argument.
        GlideUtil.loadCircleImage(context, url, image, errorResId);
    }

    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        GlideUtil.loadResourceAsBitmap(context, resId, imageView);
    }

    /**
     * Only a corner radius reaches GlideUtil.loadRoundedImage; no target size is applied here.
     */
    public static void loadImageWithSize(Context context, String url, ImageView image, int errorResId, int radius) {
        GlideUtil.loadRoundedImage(context, url, image, errorResId, radius);
    }

    public static void loadRoundResourceImage(Context context, int resId, ImageView imageView, float radiusDp) {
        // A new GlideRoundTransform is built on every call, with radiusDp passed through
        // unchanged.
        GlideUtil.loadResourceWithTransform(context, resId, imageView, new GlideRoundTransform(radiusDp));
    }


    public static void loadRoundImage(Context context, String url, ImageView imageView, float radius) {
        GlideUtil.loadImageWithTransform(context, url, imageView, new GlideRoundTransform(radius));
    }

    public static void loadRoundImageWithPlaceholder(Context context, String url, ImageView imageView, float radius, int placeholderResId) {
        GlideUtil.loadImageWithTransformAndPlaceholder(context, url, imageView, new GlideRoundTransform(radius), placeholderResId);
    }

    public static void loadBlurRoundImage(Context context, String url, ImageView imageView, float radiusDp, float blurRadius, int placeholderResId) {
        // The blur transform takes the context as well as the corner radius and blur radius, and
        // it replaces the plain rounding transform.
        GlideUtil.loadImageWithTransformAndPlaceholder(context, url, imageView, new GlideRoundBlurTransform(context, radiusDp, blurRadius), placeholderResId);
    }

    // 设置view背景
    public static void setBackgroundImageWithFallback(final Context context, final String url, final View view, final int fallbackDrawable) {
        // A null or empty url sets the fallback at once, without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            view.setBackgroundResource(fallbackDrawable);
            return;
        }

        GlideUtil.loadImageWithCallback(context, url, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadFailed() {
                // A failed load also ends on the fallback, so the view never keeps a half-set
                // state.
                view.setBackgroundResource(fallbackDrawable);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Wrapping the bitmap with the context's resources lets the drawable use the
                // screen density. Any earlier background is replaced.
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        });
    }

    public static void setBackgroundImage(final Context context, final String url, final View view) {
        GlideUtil.loadImageWithCallback(context, url, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            // Failures leave the view's current background as it was.
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        });
    }

    // 使用回调获得bitmap
    public interface LoadImageCompleteResult {
        void onLoadComplete(Bitmap bitmap);
    }

    public static void loadImageWithCallback(final Context context, String url, final LoadImageCompleteResult callback) {
        GlideUtil.loadImageWithCallback(context, url, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadFailed() {
                // A failure is reported as a null bitmap, so callback implementations must accept
                // null.
                callback.onLoadComplete(null);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                callback.onLoadComplete(bitmap);
            }
        });
    }

    /**
     * Returns false for a null context, or for an Activity that is destroyed or finishing. Any
     * other context, such as an Application, always counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isDestroyed() || act.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
