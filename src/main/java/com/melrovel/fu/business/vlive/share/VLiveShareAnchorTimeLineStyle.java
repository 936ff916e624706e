/*
 * Builds a share-image template for a live room. The constructor inflates a layout with a
 * background image, two titles and a code image. bindData fills them from a
 * ShareSourceSyntheticImgBean, and each image falls back to a drawable when it cannot be loaded.
 */
package com.melrovel.fu.business.vlive.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;

public class VLiveShareAnchorTimeLineStyle extends BaseTemplateView {

    private ImageView liveImage;
    private TextView mainTitleText;
    private TextView titleText;
    private ImageView qrCodeImage;

    public VLiveShareAnchorTimeLineStyle(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from the constructor, so the four views exist before bindData reads them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_share_live_longimg, this);
        mainTitleText = findViewById(R.id.tvLiveMainTitle);
        titleText = findViewById(R.id.tvLiveTitle);
        liveImage = findViewById(R.id.ivLiveImg);
        qrCodeImage = findViewById(R.id.ivMiniCode);
    }

    /**
     * The render listener is set before any image load starts.
     */
    public void bindData(ShareSourceSyntheticImgBean info, OnRenderListener listener) {
        setRenderListener(listener);

        loadImageWithFallback(info.bgImgUrl, liveImage,
                R.drawable.base_bg_default_image);

        mainTitleText.setText(info.firstContent);
        titleText.setText(info.secondContent);

        // The fallback is ic_qrcode only when thirdContent is "1". Any other value, null included,
        // gives ic_minicode.
        int errorDrawableId = R.drawable.ic_minicode;
        if ("1".equals(info.thirdContent)) {
            errorDrawableId = R.drawable.ic_qrcode;
        }
        loadImageWithFallback(info.firstImgUrl, qrCodeImage,
                errorDrawableId);
    }
}
