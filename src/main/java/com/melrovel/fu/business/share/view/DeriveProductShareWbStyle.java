/*
 * Poster layout whose constructor inflates a fixed layout and caches its views, while bindData
 * fills them from a ShareSourceSyntheticImgBean. The bean's numbered fields map to specific image
 * and text slots. bindData registers the render listener from the BaseTemplateView parent before
 * it starts the image loads.
 */
package com.melrovel.fu.business.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.share.templatelayout.BaseTemplateView;

public class DeriveProductShareWbStyle extends BaseTemplateView {
    private final TextView priceText;
    private final TextView manufacturerText;
    private final TextView bottomDscText;
    private final TextView productTitleText;
    private final View productInfoContainer;
    private final ImageView productImage;
    private final TextView titleText;
    private final ImageView bgImage;
    private final ImageView bigVIdentifyImage;
    private final TextView bigVIdDscText;
    private final TextView bigVNicknameText;
    private final ImageView bigVHeaderImage;

    public DeriveProductShareWbStyle(@NonNull Context context) {
        super(context);

        // Inflating with this view as root attaches the layout to it, so each findViewById below
        // resolves among its children. Every field is final and is assigned only here.
        LayoutInflater.from(context).inflate(R.layout.view_derive_product_wb_share_style, this);
        bgImage = findViewById(R.id.mainBg);
        titleText = findViewById(R.id.title);
        productImage = findViewById(R.id.productImg);
        productInfoContainer = findViewById(R.id.productInfoContainer);
        priceText = findViewById(R.id.productPrice);
        productTitleText = findViewById(R.id.productTitle);
        manufacturerText = findViewById(R.id.manufacturer);
        bigVHeaderImage = findViewById(R.id.bigVHeader);
        bigVIdentifyImage = findViewById(R.id.bigVIdentify);
        bigVNicknameText = findViewById(R.id.bigVNickname);
        bigVIdDscText = findViewById(R.id.bigVIdDsc);
        bottomDscText = findViewById(R.id.bottomDsc);
    }

    /**
     * Field mapping: bgImgUrl is the background, firstImgUrl the product image and secondImgUrl
     * the header avatar. nineContent picks the identity badge, secondContent through sevenContent
     * fill the texts, and eightContent is the bottom line. imgBean must be non-null. Each image
     * goes through loadImageWithFallback with a local drawable for its slot.
     */
    public void bindData(ShareSourceSyntheticImgBean imgBean, OnRenderListener listener) {
        setRenderListener(listener);

        loadImageWithFallback(imgBean.bgImgUrl, bgImage, R.drawable.img_product_wechat_post);
        loadImageWithFallback(imgBean.firstImgUrl, productImage, R.drawable.img_product_wechat_bottom);
        loadImageWithFallback(imgBean.secondImgUrl, bigVHeaderImage, R.drawable.img_bottoming_touxiang);
        // The badge drawable comes from FriendUtil based on the nineContent text. It is set
        // immediately rather than through loadImageWithFallback.
        bigVIdentifyImage.setImageDrawable(FriendUtil.getIdentityDrawable(getContext(), imgBean.nineContent));
        titleText.setText(imgBean.secondContent);
        priceText.setText(imgBean.thirdContent);
        setTextOrHide(manufacturerText, imgBean.fourthContent);
        productTitleText.setText(imgBean.fiveContent);
        bigVNicknameText.setText(imgBean.sixContent);
        bigVIdDscText.setText(imgBean.sevenContent);
        setTextOrHide(bottomDscText, imgBean.eightContent);
    }

    /**
     * Null or empty content hides the view with GONE so it takes no space. Otherwise the view is
     * made visible again, so a view hidden by an earlier bind shows once content arrives.
     */
    private void setTextOrHide(TextView textView, String content) {
        if(!TextUtils.isEmpty(content)) {
            textView.setVisibility(VISIBLE);
            textView.setText(content);
        }
        else {
            textView.setVisibility(GONE);
        }
    }

}
