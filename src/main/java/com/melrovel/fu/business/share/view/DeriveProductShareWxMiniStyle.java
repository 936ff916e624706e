/*
 * Card layout for a product share. bindData shows or hides the price and big-V sections by a
 * layout type code, then loads the product and avatar images and sizes the price and manufacturer
 * text. The type is applied first, and the price branch may still hide the price text afterwards.
 * The manufacturer width limit depends on the width picked for the price.
 */
package com.melrovel.fu.business.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.blankj.utilcode.util.SpanUtils;

public class DeriveProductShareWxMiniStyle extends BaseTemplateView {
    private final TextView priceText;
    private final TextView manufacturerText;
    private final View manufacturerContainer;
    private final TextView titleText;
    private final ImageView productImage;
    private final ImageView bigVIdentifyImage;
    private final TextView bigVNicknameText;
    private final ImageView bigVHeaderImage;
    /**
     * Held for the FriendUtil badge lookup in bindData. It is the same Context passed to super.
     */
    private Context context;
    private final View bigVContainer;
    private final View shadowView;

    public DeriveProductShareWxMiniStyle(@NonNull Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_derive_product_wx_mini_share_style, this);
        titleText = findViewById(R.id.title);
        productImage = findViewById(R.id.productImg);
        bigVHeaderImage = findViewById(R.id.bigVHeader);
        bigVNicknameText = findViewById(R.id.bigVNickname);
        manufacturerContainer = findViewById(R.id.manufacturerContainer);
        manufacturerText = findViewById(R.id.manufacturer);
        priceText = findViewById(R.id.price);
        bigVIdentifyImage = findViewById(R.id.bigVIdentify);
        bigVContainer = findViewById(R.id.bigVContainer);
        shadowView = findViewById(R.id.shadow);
    }

    public void bindData(ShareSourceSyntheticImgBean imgBean, OnRenderListener listener) {
        setRenderListener(listener);

        // Runs before the price branch, so a type that shows the price can still end with it
        // hidden when fiveContent is too short.
        updateLayoutByType(imgBean.secondContent);
        titleText.setText(imgBean.thirdContent);
        loadImageWithFallback(imgBean.secondImgUrl, productImage, R.drawable.img_product_wechat_bottom);
        loadImageWithFallback(imgBean.firstImgUrl, bigVHeaderImage, R.drawable.img_bottoming_touxiang);
        bigVIdentifyImage.setImageDrawable(FriendUtil.getIdentityDrawable(context, imgBean.sixContent));
        bigVNicknameText.setText(imgBean.fourthContent);
        boolean isNarrow = false;
        // The price needs at least two characters, because its first character is styled apart
        // from the rest. Null, empty or one-character values hide priceText instead, and isNarrow
        // stays false, which keeps the manufacturer at its wider limit.
        if(!TextUtils.isEmpty(imgBean.fiveContent) && imgBean.fiveContent.length() > 1) {
            isNarrow = imgBean.fiveContent.length() > 6;
            ViewGroup.LayoutParams layoutParams = priceText.getLayoutParams();
            // Prices longer than six characters get a 104dp box, shorter ones 65dp. For example, a
            // seven-character price gets 104dp here and caps the manufacturer at 98dp below.
            layoutParams.width = BYSystemHelper.dpToPx(isNarrow ? 104 : 65);
            priceText.setLayoutParams(layoutParams);
            //设置goodsPrice部分的数字和单位的字体大小不同
            SpanUtils spanUtils = SpanUtils.with(priceText);
            // Splits the price after its first character: that character is sized 12dp and the
            // rest 17dp. For a four-character price, one character is small and three are large.
            // create() then applies the spans to priceText.
            spanUtils.append(imgBean.fiveContent.substring(0,1));
            spanUtils.setFontSize(BYSystemHelper.dpToPx(12));
            spanUtils.append(imgBean.fiveContent.substring(1));
            spanUtils.setFontSize(BYSystemHelper.dpToPx(17));
            spanUtils.create();
        } else {
           priceText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(imgBean.eightContent)) {
            manufacturerContainer.setVisibility(VISIBLE);
            // The manufacturer cap shrinks when the price box widens: 98dp beside a 104dp price,
            // and 125dp otherwise, including when the price is hidden.
            manufacturerText.setMaxWidth(BYSystemHelper.dpToPx(isNarrow ? 98 : 125));
            manufacturerText.setText(imgBean.eightContent);
        } else {
            manufacturerContainer.setVisibility(GONE);
        }
    }

    /**
     * Any value other than these four codes, including null, leaves the visibility of both
     * sections as the layout or an earlier bind set it.
     */
    private void updateLayoutByType(String canvasType) {
        if("1".equals(canvasType)) {
            //价格和大V模块都显示
            priceText.setVisibility(VISIBLE);
            bigVContainer.setVisibility(VISIBLE);
        }
        else if("2".equals(canvasType)) {
            //只显示大V模块
            priceText.setVisibility(GONE);
            bigVContainer.setVisibility(VISIBLE);
        }
        else if("3".equals(canvasType)) {
            //只显示价格
            priceText.setVisibility(VISIBLE);
            bigVContainer.setVisibility(GONE);
        }
        else if("4".equals(canvasType)) {
            //价格和大V模块都隐藏
            bigVContainer.setVisibility(GONE);
            priceText.setVisibility(GONE);
        }
        // The shadow height follows the final visibility of the big-V section: 46dp when it is
        // VISIBLE, and 25dp for GONE or INVISIBLE. This also holds when an unmatched type left
        // that visibility unchanged.
        int shadowHeight = BYSystemHelper.dpToPx(bigVContainer.getVisibility() == VISIBLE ? 46 : 25);
        ViewGroup.LayoutParams params = shadowView.getLayoutParams();
        params.height = shadowHeight;
        shadowView.setLayoutParams(params);
    }
}
