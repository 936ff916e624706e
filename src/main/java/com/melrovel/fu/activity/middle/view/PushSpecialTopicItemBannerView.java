/*
 * Full-width banner that loads an image from the given string through GlideUtil and sizes the
 * image view to the screen width while keeping the bitmap's aspect ratio. The whole view hides
 * itself when the string is empty or the load fails, and shows itself as soon as a load starts.
 */
package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class PushSpecialTopicItemBannerView extends FrameLayout {

    private ImageView bannerImage;

    public PushSpecialTopicItemBannerView(@NonNull Context context) {
        this(context, null);
    }

    public PushSpecialTopicItemBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Made visible before the load completes, so the layout's placeholder space shows
            // until onLoadSuccess or onLoadFailed runs.
            setVisibility(VISIBLE);
            GlideUtil.loadImageWithCallback(getContext(), data, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadFailed() {
                    setVisibility(GONE);
                }

                @Override
                public void onLoadSuccess(Bitmap resource) {

                    int finalWidth = BYSystemHelper.getScreenWidth(getContext());
                    // Scale comes from width alone and is reused for height, e.g. a 1080 px screen
                    // and a 540x200 bitmap give scale 2.0 and height 400.
                    float scaleX = (float) finalWidth / resource.getWidth();
                    float finalHeight = scaleX * resource.getHeight();
                    ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
                    params.width = finalWidth;
                    // The float height is truncated to whole pixels.
                    params.height = (int) finalHeight;
                    bannerImage.setLayoutParams(params);
                    bannerImage.setImageBitmap(resource);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    public PushSpecialTopicItemBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_push_special_topic_banner, this, true);
        bannerImage = view.findViewById(R.id.ivBanner);
    }

}
