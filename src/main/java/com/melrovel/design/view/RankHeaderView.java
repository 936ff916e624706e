/*
 * Shows a single banner image that opens the banner's router URL when tapped. setData stores the
 * banner and starts an asynchronous load of its image; the load callbacks then set the bitmap or a
 * placeholder on the ImageView. The click listener reads the banner field at tap time, so it
 * always acts on the most recently set banner. A banner with no image URL hides the image and
 * resets it to the placeholder.
 */
package com.melrovel.design.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.mine.DesignRankListModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankHeaderView extends FrameLayout {
    private ImageView bannerImage;
    /**
     * Shared by the click listener and the load callbacks; setData replaces it.
     */
    private DesignRankListModel.Banner banner;

    public RankHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rank_header_view_indesign, this, true);
        bannerImage = (ImageView) findViewById(R.id.bannerImg);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (banner != null && !TextUtils.isEmpty(banner.routerUrl)) {
                    // The view's context is cast to Activity here, so this view must be created
                    // with an Activity context for taps to work.
                    Utils.getRouterUtils().openUrl((Activity) getContext(), banner.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(DesignRankListModel.Banner banner) {
        this.banner = banner;

        // Uses loadImage rather than binding the image view directly, so the callbacks below
        // decide which bitmap and scale type end up on bannerImage.
        if (banner != null && !TextUtils.isEmpty(banner.imageUrl)) {
            bannerImage.setVisibility(View.VISIBLE);
            // Captures which banner this request belongs to, so the completion callback can
            // compare it with the banner set most recently.
            final DesignRankListModel.Banner requested = banner;
            ImageLoader.getInstance().loadImage(banner.imageUrl, ImageLoaderUtil.defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String url, View view) {

                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason reason) {
                    // getParent() returning null means this view is no longer in a parent, and the
                    // failure placeholder is then not applied.
                    if (getParent() != null && bannerImage != null) {
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER);
                        bannerImage.setImageResource(R.drawable.icon_nopic);
                    }
                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    // Ignores a bitmap from an earlier setData call: if setData(a) then setData(b)
                    // runs, a's late result fails the identity check and cannot replace b's image.
                    if (getParent() != null && bannerImage != null && requested == RankHeaderView.this.banner) {
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        bannerImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    if (getParent() != null && bannerImage != null) {
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER);
                        bannerImage.setImageResource(R.drawable.icon_nopic);
                    }
                }
            });
        } else {
            // Hidden and reset so a reused header does not keep showing the previous banner's
            // picture.
            bannerImage.setVisibility(View.GONE);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER);
            bannerImage.setImageResource(R.drawable.icon_nopic);
        }
    }
}
