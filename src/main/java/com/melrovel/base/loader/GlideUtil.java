/*
 * Wraps Glide (through GlideApp) in static helpers that load a URL, file, resource id, bitmap or
 * other model into an ImageView, a View background or a callback target. Most helpers build one
 * request chain per call and hand it to into(), so no state is kept between calls.
 * buildScaleOptions turns a scale type and corner radius into RequestOptions for the scaled
 * loaders. Callback loaders report through LoadImageResult or LoadGifResult, and loadImageTarget
 * returns its target so a caller can later cancel it with clearTarget. GIF decoding is chosen when
 * the URL ends in "gif".
 */
package com.melrovel.base.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.helper.BYSystemHelper;
import com.melrovel.imageloader.GlideApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class GlideUtil {

    /**
     * An empty or null url returns without touching the view, so whatever it showed before stays.
     * A url ending in "gif" (for example "banner.gif") is decoded as an animated GifDrawable, and
     * any other url gets the default drawable decoding.
     */
    public static void loadImage(Context context, String url, ImageView view) {

        if (!TextUtils.isEmpty(url)) {

            if (url.endsWith("gif")) {
                GlideApp.with(context).asGif().load(url).into(view);
            } else {
                GlideApp.with(context).load(url).into(view);
            }
        }
    }

    /**
     * As in loadImage, an empty url starts no request, so neither the placeholder nor the error
     * image is shown in that case. The raw RequestBuilder type lets the GIF and non-GIF chains
     * share one variable.
     */
    public static void loadImageWithPlaceholderAndError(Context context, String url, ImageView view, int placeholder, int errorPlaceholder) {
        RequestBuilder requestBuilder;
        if (!TextUtils.isEmpty(url)) {
            // Both branches are given placeholder and errorPlaceholder.
            if (url.endsWith("gif")) {
                requestBuilder = GlideApp.with(context).asGif().load(url)
                    .error(errorPlaceholder).placeholder(placeholder);

            } else {
                requestBuilder = GlideApp.with(context).load(url)
                        .error(errorPlaceholder).placeholder(placeholder);
            }
            requestBuilder.into(view);
        }
    }

    /**
     * Returns quietly when the view or context is null. skipMemoryCache(false) keeps the memory
     * cache in use.
     */
    public static void loadResourceAsBitmap(Context context, int resId, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        GlideApp.with(context).asBitmap()
                .load(resId).skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * roundedPixel is read as dp and converted to pixels with the display density, so 8 at density
     * 2.0 gives a 16 px RoundedCorners radius. placeRes serves as both the placeholder and the
     * error image, and dontAnimate drops the transition.
     */
    public static void loadRoundedImage(Context context, String url, ImageView view, int roundedPixel, int placeRes) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, roundedPixel, context.getResources().getDisplayMetrics()))).dontAnimate();
        GlideApp.with(context).load(url)
                .apply(requestOptions)
                .placeholder(placeRes)
                .error(placeRes)
                .into(view);
    }

    /**
     * Loads a local file; placeRes shows while it decodes and errorRes shows if the load fails.
     */
    public static void loadFile(Context context, File file, ImageView view, int placeRes, int errorRes) {
        GlideApp.with(context).load(file)
                .placeholder(placeRes)
                .error(errorRes)
                .into(view);
    }

    /**
     * Decodes a GIF from a resource id and bypasses the memory cache, while DiskCacheStrategy.ALL
     * keeps both the source data and the decoded resource on disk.
     */
    public static void loadGifResource(Context context, int resId, ImageView imageView) {
        GlideApp.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true).load(resId).into(imageView);
    }

    /**
     * Passes any model straight to Glide. Only an error image is set, so no placeholder shows
     * while loading.
     */
    public static void loadObject(Context context, Object object, ImageView view, int placeRes) {
        GlideApp.with(context).load(object).error(placeRes)
                .into(view);
    }

    @Deprecated
    public static void loadImageWithErrorPlaceholder(Context context, String url, ImageView view, int placeRes) {
        GlideApp.with(context).load(url)
                .placeholder(placeRes)
                .error(placeRes)
            .dontAnimate()
                .into(view);

    }

    /**
     * A null view or context returns without a request. fallback(placeRes) covers a null url and
     * error(placeRes) covers a failed load. The crop-plus-corner options come from
     * buildScaleOptions.
     */
    public static void loadCenterCropImage(Context context, String url, ImageView view, int placeRes, int roundedPixel) {
        if (view == null || context == null) {
            return;
        }
        //加圆角居中
        RequestOptions requestOptions = buildScaleOptions(context, ImageView.ScaleType.CENTER_CROP, roundedPixel);

        GlideApp.with(context).load(url).dontAnimate()
                .apply(requestOptions)
                .placeholder(placeRes)
                .fallback(placeRes).error(placeRes).dontAnimate().into(view);
    }

    /**
     * roundedPixel goes to GlideRoundTransform unchanged, with no dp conversion in this method,
     * unlike loadRoundedImage.
     */
    public static void loadRoundedBitmap(Context context, Bitmap bitmap, ImageView imageView, int roundedPixel, int placeRes) {
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(roundedPixel);
        GlideApp.with(context).load(bitmap).transform(glideRoundTransform)
                .placeholder(placeRes).error(placeRes).into(imageView);
    }

    /**
     * Keeps the view's own scale type for buildScaleOptions. It passes -1 as placeRes, which
     * loadImageWithScaleType reads as no placeholder or error image.
     */
    public static void loadImageWithCurrentScaleType(Context context, String url, ImageView view, int roundedPixel) {
        if (view == null) {
            return;
        }
        loadImageWithScaleType(context, url, -1, view, roundedPixel, view.getScaleType());
    }

    /**
     * Loads a Bitmap into a view-less target whose callbacks forward to loadImageResult when it is
     * non-null. The target is returned as Object so the caller can cancel it through clearTarget,
     * whose instanceof SimpleTarget check matches this value.
     */
    public static Object loadImageTarget(Context context, String url, LoadImageResult loadImageResult) {
        final RequestManager glideRequests = GlideApp.with(context);
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if(loadImageResult != null) {
                    loadImageResult.onStart();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if(loadImageResult != null) {
                    loadImageResult.onLoadSuccess(bitmap);
                }
            }

            // The clear is posted to the main looper instead of being done here, because Glide
            // does not allow clearing a request from inside one of its own target callbacks. By
            // the time the Runnable runs, this callback has returned and the listener has already
            // been told of the failure.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                final SimpleTarget<Bitmap> target = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        glideRequests.clear(target);
                    }
                });
                if(loadImageResult != null) {
                    loadImageResult.onLoadFailed();
                }
            }
        };

        // onLoadStarted can fire from inside into(), so onStart may reach the caller before this
        // method returns the target.
        RequestBuilder<Bitmap> builder = glideRequests.asBitmap().load(url);
        builder.into(simpleTarget);
        return simpleTarget;
    }

    /**
     * Uses the same GIF test as loadImage. An empty url starts no request, so the placeholder is
     * not shown either.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeRes) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("gif")) {
                GlideApp.with(context).asGif().load(url).placeholder(placeRes).into(view);
            } else {
                GlideApp.with(context).load(url).placeholder(placeRes).into(view);
            }
        }
    }

    /**
     * Applies no transformation. placeRes covers loading, a null url and a failed load.
     */
    public static void loadCircleImage(Context context, String url, ImageView view, int placeRes) {
        if (view == null || context == null) {
            return;
        }
        GlideApp.with(context).load(url)
                .placeholder(placeRes)
                .fallback(placeRes)
                .error(placeRes)
            .dontAnimate()
                .dontAnimate()
                .into(view);
    }

    /**
     * Same as loadGifResource except that DiskCacheStrategy.RESOURCE stores only the decoded
     * resource on disk, not the source data.
     */
    public static void loadGifResourceCached(Context context, int resId, ImageView imageView) {
        GlideApp.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true).load(resId).into(imageView);
    }

    /**
     * 加载gif图片并做控制播放次数
     */
    public static void loadGifWithLoopCount(Context context, int resId, ImageView imageView, final int loopCount) {
        GlideApp.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true).load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            // Only a positive loopCount is applied, so 3 plays the GIF three times and then stops.
            // A value of 0 or less leaves the GIF's own loop setting. Returning false from both
            // callbacks lets Glide go on to put the drawable or the error into imageView.
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable && loopCount > 0) {
                    resource.setLoopCount(loopCount);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Like loadCircleImage, but a failed load shows errorRes, while loading and a null url show
     * placeRes.
     */
    public static void loadCircleImageWithPlaceholder(Context context, String url, ImageView view, int placeRes, int errorRes) {
        if (view == null || context == null) {
            return;
        }
        GlideApp.with(context).load(url)
                .placeholder(placeRes)
                .fallback(placeRes)
                .error(errorRes)
            .dontAnimate()
                .dontAnimate()
                .into(view);
    }

    /**
     * Decodes the url as a Bitmap and applies the given CornerTransform. A null view or context
     * returns early.
     */
    public static void loadWithCornerTransform(Context context, String url, ImageView view, CornerTransform transformation) {
        if (view == null || context == null) {
            return;
        }
        GlideApp
                .with(context).asBitmap()
                .load(url).skipMemoryCache(false)
                .transform(transformation).into(view);
    }

    /**
     * Returns early on a null context, url or imageView; an empty, non-null url still starts a
     * request. A placeRes of -1 means no placeholder or error image, and any other value sets
     * both. The GIF branch applies the options before load and the other branch after it.
     */
    public static void loadImageWithScaleType(Context context, String url, int placeRes, ImageView imageView,
                                              int roundedPixel, ImageView.ScaleType scaleType) {
        if (context == null || url == null || imageView == null) {
            return;
        }
        RequestOptions requestOptions = buildScaleOptions(context, scaleType, roundedPixel);
        if (placeRes != -1) {
            requestOptions = requestOptions.placeholder(placeRes).error(placeRes);
        }
        if(url.endsWith("gif")) {
            GlideApp.with(context).asGif().apply(requestOptions).load(url).into(imageView);
        } else {
            GlideApp.with(context).load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Like loadWithCornerTransform, but takes a resource id and any BitmapTransformation.
     */
    public static void loadResourceWithTransform(Context context, int resId, ImageView imageView, BitmapTransformation transformation) {
        if (imageView == null || context == null) {
            return;
        }
        GlideApp.with(context).asBitmap()
                .load(resId).skipMemoryCache(false)
                .transform(transformation).into(imageView);

    }

    /**
     * Same pattern for a url, and it skips the load on a null view or context.
     */
    public static void loadImageWithTransform(Context context, String url, ImageView imageView, BitmapTransformation transformation) {
        if (imageView == null || context == null) {
            return;
        }
        GlideApp.with(context)
                .asBitmap().load(url).skipMemoryCache(false)
                .transform(transformation).into(imageView);
    }

    /**
     * Adds placeRes for loading, a null url and a failed load to loadImageWithTransform's chain.
     */
    public static void loadImageWithTransformAndPlaceholder(Context context, String url, ImageView imageView, BitmapTransformation transformation, int placeRes) {
        if (imageView == null || context == null) {
            return;
        }
        GlideApp.with(context).asBitmap().load(url)
                .placeholder(placeRes).fallback(placeRes).error(placeRes)
                .skipMemoryCache(false)
                .transform(transformation).into(imageView);
    }

    /**
     * CornerTransform variant of loadImageWithTransformAndPlaceholder, with the transition turned
     * off.
     */
    public static void loadImageWithCornerTransformAndPlaceholder(Context context, String url, ImageView imageView, CornerTransform transform, int placeRes) {
        if (imageView == null || context == null) {
            return;
        }
        GlideApp.with(context).asBitmap().load(url)
                .placeholder(placeRes).fallback(placeRes).error(placeRes)
                .skipMemoryCache(false).dontAnimate()
                .transform(transform)
                .into(imageView);
    }


    /**
     * Follows the same callback flow as loadImageTarget, including the posted clear on failure. It
     * returns nothing, so the caller cannot cancel the load through clearTarget.
     */
    public static void loadImageWithCallback(Context context, String url, LoadImageResult loadImageResult) {

        final RequestManager glideRequests = GlideApp.with(context);
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if(loadImageResult != null) {
                    loadImageResult.onStart();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if(loadImageResult != null) {
                    loadImageResult.onLoadSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                final SimpleTarget<Bitmap> target = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        glideRequests.clear(target);
                    }
                });
                if(loadImageResult != null) {
                    loadImageResult.onLoadFailed();
                }
            }
        };

        RequestBuilder<Bitmap> builder = glideRequests.asBitmap().load(url);
        builder.into(simpleTarget);
    }

    /**
     * The return value of each builder call is dropped, hence the CheckResult suppression. The
     * url, disk strategy and listener must therefore land on this same builder for submit() to use
     * them. submit() starts the load with no view, so the GifDrawable reaches the caller only
     * through loadGifResult.onResourceReady. Both callbacks return false so Glide's default
     * handling continues.
     */
    @SuppressLint("CheckResult")
    public static void loadGifWithCallback(Context context, String url, LoadGifResult loadGifResult) {
        final RequestManager glideRequests = GlideApp.with(context);
        RequestBuilder<GifDrawable> builder = glideRequests.asGif();
        builder.load(url);
        builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        builder.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if(loadGifResult != null) {
                    loadGifResult.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if(loadGifResult != null) {
                    loadGifResult.onResourceReady(resource);
                }
                return false;
            }
        });

        builder.submit();
    }

    /**
     * Callbacks for the Bitmap loaders: onStart fires when the load begins, and then onLoadSuccess
     * or onLoadFailed reports the outcome.
     */
    public interface LoadImageResult {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed();

        void onStart();

    }

    /**
     * Callback for loadGifWithCallback. onResourceReady receives the GifDrawable typed as a
     * Drawable.
     */
    public interface LoadGifResult {
        void onResourceReady(Drawable drawable);

        void onLoadFailed();
    }

    /**
     * Sets the loaded image as the view's background rather than an ImageView source, so any View
     * works. cornerRadius is in dp, so 6 at density 3.0 gives 18 px, and that one pixel value
     * feeds both RoundedCorners and the fallback drawable.
     */
    public static void loadRoundedBackground(@NonNull Context context, @NonNull String url, final View view,
                                             final int width, final int height,final int cornerRadius, final int placeHolder) {
        final int cornerPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, context.getResources().getDisplayMetrics());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(cornerPixel))
                .dontAnimate();

        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if(view != null) {
                    view.setBackground(resource);
                }
            }

            /**
             * 加载失败时自己构造圆角Drawable作为背景
             * @param errorDrawable {@inheritDoc}
             */
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A null result from RoundDrawable.obtain, or a null view, leaves the background
                // unchanged.
                RoundDrawable roundDrawable = RoundDrawable.obtain(context, cornerPixel, placeHolder, width, height);
                if(roundDrawable != null && view != null) {
                    view.setBackground(roundDrawable);
                }
            }
        };

        GlideApp.with(context)
                .load(url)
                .placeholder(placeHolder)
                .apply(requestOptions)
                .into(simpleTarget);
    }

    /**
     * A null context returns with no callback. Otherwise it works like loadImageTarget, with
     * cornerTransform applied and the transition off before the bitmap reaches loadImageResult.
     */
    public static void loadWithTransformCallback(Context context, String url, CornerTransform cornerTransform, LoadImageResult loadImageResult) {
        if (context == null) {
            return;
        }

        final RequestManager glideRequests = GlideApp.with(context);
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if(loadImageResult != null) {
                    loadImageResult.onStart();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if(loadImageResult != null) {
                    loadImageResult.onLoadSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                final SimpleTarget<Bitmap> target = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        glideRequests.clear(target);
                    }
                });
                if(loadImageResult != null) {
                    loadImageResult.onLoadFailed();
                }
            }
        };

        RequestBuilder<Bitmap> builder = glideRequests.asBitmap().load(url);
        builder.transform(cornerTransform).dontAnimate().into(simpleTarget);
    }

    /**
     * Cancels any Glide request bound to view and frees its resources. A null view or context is
     * ignored.
     */
    public static void clearView(Context context, View view) {
        if(view != null && context != null) {
            Glide.with(context).clear(view);
        }
    }

    /**
     * Accepts the Object returned by loadImageTarget. A null value, or anything that is not a
     * SimpleTarget, is ignored.
     */
    public static void clearTarget(Context context, Object target) {
        if(target != null && context != null && target instanceof SimpleTarget) {
            Glide.with(context).clear((SimpleTarget) target);
        }
    }

    /**
     * roundedPixel passes through BYSystemHelper.dp2px before it becomes the RoundedCorners
     * radius. For CENTER_CROP the crop runs first and the corners are rounded on the cropped
     * bitmap, so they sit on the visible edges. Any other scale type gets only the rounded
     * corners, with no crop step.
     */
    public static RequestOptions buildScaleOptions(Context context, ImageView.ScaleType scaleType, int roundedPixel) {
        RoundedCorners roundedCorners = new RoundedCorners(BYSystemHelper.dp2px(context, roundedPixel));
        return scaleType == ImageView.ScaleType.CENTER_CROP ?
                RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), roundedCorners)) :
                RequestOptions.bitmapTransform(roundedCorners);
    }
}
