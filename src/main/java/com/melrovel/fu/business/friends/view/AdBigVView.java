/*
 * Renders one feed advertisement card for a promoted friend and sends taps through a server check
 * before opening anything. The constructors inflate the layout and cache the child views. bindData
 * fills them from an AdvertisementInfo, reports an exposure, lays out an optional image grid and
 * installs a click listener. On click, requestCheckAd posts the friendId and then does one of two
 * things: it shows the server's tip and removes the ad from the MomentListAdapter, or it opens the
 * ad's router URL for a result. bindData may run again when the view is reused, because each call
 * replaces the grid adapter and the click listener.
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
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.business.friends.adapter.MomentListAdapter;
import com.melrovel.fu.business.friends.bean.AdvertisementInfo;
import com.melrovel.fu.business.friends.bean.FriendCheckAdModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.melrovel.view.FixRatioImageView;

public class AdBigVView extends FrameLayout {
    private Context context;
    private RoundCornerImageView backgroundImage; // 背景图片
    private RoundCornerImageView backgroundCoverImage; // 背景图片
    private BYCircleImageView avatarImage; // 头像图标
    private ImageView identityIcon; // 身份标志
    private TextView nameText; // 名称
    private TextView descText;// 描述，第二行文案
    private TextView markText;// 广告标记
    private TextView contentText;// 内容
    private BYNoScrollGridView imgGrid; // 图片
    /**
     * Rebuilt on every bind that has images; a bind without images leaves the previous adapter in
     * place while the grid is hidden.
     */
    private CommonAdapter<String> imgAdapter;

    public AdBigVView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdBigVView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AdBigVView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's root becomes a child of this FrameLayout and the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_ad_big_v, this, true);
        backgroundImage = findViewById(R.id.iv_ad_big_v_bac);
        backgroundCoverImage = findViewById(R.id.ivBackgroundCover);
        avatarImage = findViewById(R.id.ad_big_v_header);
        identityIcon = findViewById(R.id.ad_big_v_header_identity);
        nameText = findViewById(R.id.ad_big_v_name);
        descText = findViewById(R.id.ad_big_v_desc);
        markText = findViewById(R.id.ad_big_v_mark);
        contentText = findViewById(R.id.ad_big_v_content);
        imgGrid = (BYNoScrollGridView) findViewById(R.id.ad_big_v_grid_imgList);
    }

    /**
     * 在请求检查朋友信息状态正常且有效，通过回调触发跳转
     */
    private void requestCheckAd(final AdvertisementInfo info, final MomentListAdapter adapter) {
        // The request carries only friendId. In the callback, a non-empty toastTip is shown and
        // the ad row is removed by advertisementId. An empty toastTip opens info.routerUrl through
        // openUrlForResult with request code 203, the same code the merchant card uses.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("friendId", info.friendId);
        Net.post(API.FRIEND_CHECK_AD, textSignParams, new GsonCallback2<FriendCheckAdModel>(FriendCheckAdModel.class) {
            @Override
            public void onSuccess(FriendCheckAdModel result) throws Exception {
                if (!TextUtils.isEmpty(result.toastTip)) {
                    BYMyToast.makeShortToast(getContext(), result.toastTip).show();
                    adapter.removeAdvertisement(info.advertisementId);
                } else {
                    // The view's context is cast to Activity, so this card must be inflated with
                    // an Activity context for the router call.
                    Utils.getRouterUtils().openUrlForResult((Activity)getContext(), info.routerUrl, 203);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure only shows the error message, and only when one exists; the ad stays
                // in the list and nothing opens.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    public void bindData(final AdvertisementInfo info, final MomentListAdapter adapter) {
        // A null info leaves every child view and any click listener from an earlier bind
        // unchanged.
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

        BYImageLoaderUtil.loadBlurRoundImage(getContext(), info.coverImageUrl, backgroundImage, 0f, 2f, R.drawable.image_default_ad_big_v);

        if (!TextUtils.isEmpty(info.avatarUrl)) {
            GlideUtil.loadImageWithPlaceholder(context, info.avatarUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        } else {
            avatarImage.setImageResource(R.mipmap.icon_personal_center_avatar_default);
        }

        // A result of -1 means no identity badge, so the icon is hidden; any other value is used
        // directly as the drawable resource.
        if (info.getResIdByIdentifyType() != -1) {
            identityIcon.setVisibility(VISIBLE);
            identityIcon.setImageResource(info.getResIdByIdentifyType());
        } else {
            identityIcon.setVisibility(GONE);
        }
        // 名称
        nameText.setText(info.title);

        // adSubTitle is set without a check, so the description line stays visible even when the
        // text is empty or null.
        descText.setText(info.adSubTitle);
        // 内容
        if (!TextUtils.isEmpty(info.descriptionStr)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(info.descriptionStr);
        } else {
            contentText.setVisibility(GONE);
        }

        // 广告标记
        if (!TextUtils.isEmpty(info.adTitle)) {
            markText.setVisibility(VISIBLE);
            markText.setText(info.adTitle);
        } else {
            markText.setVisibility(GONE);
        }

        if (info.imgList != null && info.imgList.size() > 0) {
            imgGrid.setVisibility(VISIBLE);
            float ratio;

            // With images, only the first two of the four radii are 8dp and the last two are 0, on
            // both background layers; the no-image branch below sets all four to 8dp.
            backgroundImage.setCornerRadii(BYSystemHelper.dpToPx(8f), BYSystemHelper.dpToPx(8f),
                    0, 0);
            backgroundCoverImage.setCornerRadii(BYSystemHelper.dpToPx(8f), BYSystemHelper.dpToPx(8f),
                    0, 0);

            // Column count and cell aspect ratio follow the image count. One image gives 1 column
            // at ratio 0.639, two give 2 columns at 0.747, and three or more give 3 columns at
            // 1.0. For example, 5 images take two rows of three columns.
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

            // Each cell's FixRatioImageView gets the ratio chosen above before its image is
            // loaded.
            imgAdapter = new CommonAdapter<String>(context, R.layout.item_moment_image, info.imgList) {
                @Override
                public void freshViews(ViewHolder holder, int position, String bean) {
                    ImageView view = (FixRatioImageView) holder.getView(R.id.ii_imgvi);
                    ((FixRatioImageView) view).setRatio(ratio);
                    ImageLoaderUtil.displayImage(bean, view, ImageLoaderUtil.defaultImageOptions);
                }
            };
            imgGrid.setAdapter(imgAdapter);

            // Tapping an image calls performClick, so it runs the card's own click listener set
            // below rather than any per-image action.
            imgGrid.setOnItemClickListener((parent, view, position, id) -> {
                performClick();
            });
        }else {
            backgroundImage.setCornerRadii(BYSystemHelper.dpToPx(8f), BYSystemHelper.dpToPx(8f),
                    BYSystemHelper.dpToPx(8f), BYSystemHelper.dpToPx(8f));
            backgroundCoverImage.setCornerRadii(BYSystemHelper.dpToPx(8f), BYSystemHelper.dpToPx(8f),
                    BYSystemHelper.dpToPx(8f), BYSystemHelper.dpToPx(8f));
            imgGrid.setVisibility(GONE);
        }

        // The listener captures this bind's info and adapter and replaces the listener from any
        // earlier bind.
        setOnClickListener(v -> {
            // When ReClickHelper.canClick returns false, the tap is dropped with no tracking and
            // no request.
            if (!ReClickHelper.canClick()) {
                return;
            }
            // is_adsense=1 marks this card type in the click event; the merchant card sends
            // is_adsense=0 instead.
            Utils.getBiUtils().getUbUtils().trackUb("feed_adsense", "is_adsense=1",
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            requestCheckAd(info, adapter);
        });
    }
}
