/*
 * Shows the XBuy rule banner: a title, an optional content image and a rule button that opens a
 * routed page. setShowData stores the model in ruleInfo, which both the image loader and the
 * button handler read. loadContentImage starts an asynchronous load and applies its result only if
 * ruleInfo still holds the same model.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

public class XBuyRuleBanner extends FrameLayout {

    private TextView titleView;
    private ImageView bannerImage;
    private View ruleButton;

    /**
     * Set only by setShowData when the banner is shown; a later hide keeps the previous value.
     */
    private GoodsDetailModel.XBuyRuleInfo ruleInfo;

    public XBuyRuleBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_rule_banner, this);
        bannerImage = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        ruleButton = findViewById(R.id.ruleBtn);
        ruleButton.setOnClickListener((View v) -> openRule());
    }

    private void loadContentImage() {
        // The image is hidden first, so a banner whose new model has no image, or whose load
        // fails, shows no picture left over from an earlier model.
        bannerImage.setVisibility(GONE);
        if ("1".equals(ruleInfo.isShowImageContent) && !TextUtils.isEmpty(ruleInfo.contentImage)) {
            final GoodsDetailModel.XBuyRuleInfo loadingInfo = ruleInfo;
            GlideUtil.loadImageWithCallback(getContext(), ruleInfo.contentImage, new GlideUtil.LoadImageResult() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // Identity check against the model that was current when the load started: if
                    // setShowData ran with another info during loading, this bitmap belongs to the
                    // old model and is dropped.
                    if (loadingInfo != ruleInfo) {
                        return;
                    }
                    bannerImage.setVisibility(VISIBLE);
                    bannerImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    private void openRule() {
        // The click is reported every time, even when no page can be opened.
        UBReportUtils.reportEventWithSource("xbuy_detailspage_rule_click", "", getContext());
        // Navigation needs a model, a non-empty router URL and an Activity context, since the
        // router call takes an Activity.
        if (ruleInfo != null && !TextUtils.isEmpty(ruleInfo.ruleRouterUrl) && getContext() instanceof Activity) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), ruleInfo.ruleRouterUrl);
        }
    }


    public void setShowData(GoodsDetailModel.XBuyRuleInfo info) {
        if (info != null && "1".equals(info.isShowInfo)) {
            ruleInfo = info;
            setVisibility(VISIBLE);
            titleView.setText(info.title);
            loadContentImage();
        } else {
            setVisibility(GONE);
        }
    }


}
