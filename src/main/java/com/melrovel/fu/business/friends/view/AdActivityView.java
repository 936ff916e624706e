/*
 * Renders one advertisement card in a moment list: a background from the ad's first image, an
 * optional title mark, exposure tracking and a click that opens the ad's route. bindAd keeps a
 * card without an image hidden and shows it once the image loads. If loading fails, bindAd asks
 * the owning MomentListAdapter to remove the ad by its id. Clicks are throttled by ReClickHelper,
 * logged, and then open the route for result with request code 203 from the context cast to
 * Activity.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.MomentListAdapter;
import com.melrovel.fu.business.friends.bean.AdvertisementInfo;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.statistics.exp.BiExpUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class AdActivityView extends FrameLayout {
    private RoundCornerImageView backgroundImage;
    private TextView markView ;
    /**
     * Stored by every constructor and used for inflating, for the tracking-source check and as the
     * Activity that opens the route.
     */
    private Context context;

    public AdActivityView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_ad_activity, this ,true);
        backgroundImage = findViewById(R.id.ad_activity_bac);
        markView = findViewById(R.id.ad_activity_mark);
    }

    public AdActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * A null ad leaves the view unchanged. The click listener is replaced on each call, so the
     * card opens the last bound ad.
     */
    public void bindAd(final AdvertisementInfo ad, final MomentListAdapter momentListAdapter){
        if (ad == null) {
            return;
        }

        // Exposure is tracked only when an exposure URL is set; the context serves as the
        // parameter source only if it implements IBiParamSource.
        if (ad.exposureRouterUrl != null) {
            BiExpUtils expUtils = Utils.getBiUtils().getExpUtils();
            expUtils.trackSpot(this, ad.exposureRouterUrl, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        }

        // On a first bind the image view has no drawable, so the card stays hidden until
        // onLoadSuccess shows it; a rebound view that already holds a bitmap stays visible
        // meanwhile.
        if (backgroundImage.getDrawable() == null) {
            this.setVisibility(GONE);
        }

        //图片加载
        List<String> imgList = ad.imgList;
        // Only the first image is used; with no images nothing loads, and a first-bound card stays
        // hidden.
        if (imgList != null && imgList.size() >= 1) {
            GlideUtil.loadImageWithCallback(getContext(), ad.imgList.get(0), new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    backgroundImage.setImageBitmap(bitmap);
                    if (AdActivityView.this.getVisibility() != View.VISIBLE) {
                        AdActivityView.this.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed() {
                    // The adapter removes the ad by id; this view does not hide itself here.
                    momentListAdapter.removeAdvertisement(ad.advertisementId);
                }
            });
        }

        // A null or empty title hides the mark.
        if (!TextUtils.isEmpty(ad.adTitle)) {
            markView.setVisibility(View.VISIBLE);
            markView.setText(ad.adTitle);

        } else {
            markView.setVisibility(View.GONE);
        }

        this.setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            // The click is logged before the route check, so it is logged even when the ad has no
            // route.
            Utils.getBiUtils().getUbUtils().trackUb("feed_adsense", "is_adsense=2", getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

            if (!TextUtils.isEmpty(ad.routerUrl)) {
                Utils.getRouterUtils().openUrlForResult((Activity) context, ad.routerUrl, 203);
            }
        });
    }

    public AdActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


}
