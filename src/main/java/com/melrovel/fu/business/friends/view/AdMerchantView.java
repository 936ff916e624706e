/*
 * Renders a merchant advertisement card with an avatar, a title, an optional ad mark and an
 * optional image grid, and opens the ad's router URL directly on tap. The constructors inflate the
 * layout and cache the child views. setData fills them from an AdvertisementInfo, reports an
 * exposure and replaces the click listener, so it can be called again when the view is reused.
 * Unlike the big-V card, no server check runs before navigation.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.business.friends.bean.AdvertisementInfo;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.melrovel.view.FixRatioImageView;

public class AdMerchantView extends FrameLayout {
    private Context context;
    private BYCircleImageView avatarImage; // 头像图标
    private TextView nameText; // 名称
    private TextView markText;// 广告标记
    private BYNoScrollGridView imgGrid; // 图片
    private CommonAdapter<String> imgAdapter;

    public AdMerchantView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdMerchantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AdMerchantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's root becomes a child of this FrameLayout before
        // the child views are looked up.
        LayoutInflater.from(context).inflate(R.layout.layout_ad_merchant, this, true);
        avatarImage = findViewById(R.id.ad_merchant_avatar);
        nameText = findViewById(R.id.ad_merchant_name);
        markText = findViewById(R.id.ad_merchant_mark);
        imgGrid = (BYNoScrollGridView) findViewById(R.id.ad_merchant_grid_imgList);
    }

    /**
     * 绑定数据
     */
    public void setData(final AdvertisementInfo info) {
        // A null info leaves the previous content and click listener in place.
        if (info == null) {
            return;
        }
        // 曝光埋点
        if (info.exposureRouterUrl != null) {
            // The host context is passed as the parameter source only when it implements
            // IBiParamSource; otherwise null is passed.
            Utils.getBiUtils().getExpUtils().trackSpot(this,
                    info.exposureRouterUrl, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        }

        // An empty or null avatarUrl sets the default avatar directly, so a reused view does not
        // keep a previous merchant's avatar.
        if (!TextUtils.isEmpty(info.avatarUrl)) {
            GlideUtil.loadImageWithPlaceholder(context, info.avatarUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        } else {
            avatarImage.setImageResource(R.mipmap.icon_personal_center_avatar_default);
        }

        // 名称
        nameText.setText(info.title);

        // 广告标记
        if (!TextUtils.isEmpty(info.adTitle)) {
            markText.setVisibility(VISIBLE);
            markText.setText(info.adTitle);
        } else {
            markText.setVisibility(GONE);
        }

        // A null or empty image list hides the grid; any adapter from an earlier bind stays
        // attached to it.
        if (info.imgList != null && info.imgList.size() > 0) {
            imgGrid.setVisibility(VISIBLE);
            float ratio;

            // This uses the same table as the big-V card: 1 image gives 1 column at 0.639, 2
            // images give 2 columns at 0.747, and 3 or more give 3 columns at 1.0.
            if (info.imgList.size() == 1) {
                imgGrid.setNumColumns(1);
                ratio = 0.639f;
            } else if (info.imgList.size() == 2) {
                imgGrid.setNumColumns(2);
                ratio = 0.747f;
            } else {
                imgGrid.setNumColumns(3);
                ratio = 1.0f;
            }

            imgAdapter = new CommonAdapter<String>(context, R.layout.item_moment_image, info.imgList) {
                @Override
                public void freshViews(ViewHolder holder, int position, String bean) {
                    ImageView view = (FixRatioImageView) holder.getView(R.id.ii_imgvi);
                    ((FixRatioImageView) view).setRatio(ratio);
                    ImageLoaderUtil.displayImage(bean, view, ImageLoaderUtil.defaultImageOptions);
                }
            };
            imgGrid.setAdapter(imgAdapter);

            // An image tap is forwarded to performClick, so it follows the card's tracking and
            // routing path below.
            imgGrid.setOnItemClickListener((parent, view, position, id) -> {
                performClick();
            });
        } else {
            imgGrid.setVisibility(GONE);
        }

        setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            // is_adsense=0 tells this card type apart from the big-V card, which sends 1.
            Utils.getBiUtils().getUbUtils().trackUb("feed_adsense", "is_adsense=0",
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            // With no routerUrl, the tap is still tracked but nothing opens. Otherwise the context
            // is cast to Activity and request code 203 is used.
            if (!TextUtils.isEmpty(info.routerUrl)) {
                Utils.getRouterUtils().openUrlForResult((Activity)getContext(), info.routerUrl, 203);
            }
        });
    }
}
