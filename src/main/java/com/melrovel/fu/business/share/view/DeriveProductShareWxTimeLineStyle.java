/*
 * Timeline poster layout with the same structure as DeriveProductShareWbStyle, plus a code image
 * and two hint lines. The constructor inflates the layout and caches its views once. bindData
 * registers the render listener, starts four fallback image loads and fills the text slots from
 * the bean's numbered fields.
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

public class DeriveProductShareWxTimeLineStyle extends BaseTemplateView {
    private final TextView priceText;
    private final ImageView miniCodeImage;
    private final TextView miniCodeHint1Text;
    private final TextView miniCodeHint2Text;
    private final TextView manufacturerText;
    private final TextView productTitleText;
    private final View productInfoContainer;
    private final ImageView productImage;
    private final TextView titleText;
    private final ImageView bgImage;
    private final ImageView bigVIdentifyImage;
    private final TextView bigVIdDscText;
    private final TextView bigVNicknameText;
    private final ImageView bigVHeaderImage;

    public DeriveProductShareWxTimeLineStyle(@NonNull Context context) {
        super(context);

        // Inflates into this view so the lookups below find its children. Each field is assigned
        // only here.
        LayoutInflater.from(context).inflate(R.layout.view_derive_product_timeline_share_style, this);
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
        miniCodeImage = findViewById(R.id.miniCode);
        miniCodeHint1Text = findViewById(R.id.miniCodeHint1);
        miniCodeHint2Text = findViewById(R.id.miniCodeHint2);
    }

    /**
     * Unlike the Wb style, thirdImgUrl fills the code image, tenContent picks the badge, and
     * eightContent and nineContent become the two hint lines. imgBean must be non-null. Only the
     * manufacturer line hides when empty; the other texts are set as given.
     */
    public void bindData(ShareSourceSyntheticImgBean imgBean, OnRenderListener listener) {
        setRenderListener(listener);

        loadImageWithFallback(imgBean.bgImgUrl, bgImage, R.drawable.img_product_wechat_post);
        loadImageWithFallback(imgBean.firstImgUrl, productImage, R.drawable.img_product_wechat_bottom);
        loadImageWithFallback(imgBean.secondImgUrl, bigVHeaderImage, R.drawable.img_bottoming_touxiang);
        loadImageWithFallback(imgBean.thirdImgUrl, miniCodeImage, R.drawable.img_miniapps_bottom_qrcord);
        // The badge is chosen from tenContent here, whereas the Wb style reads nineContent for it.
        bigVIdentifyImage.setImageDrawable(FriendUtil.getIdentityDrawable(getContext(), imgBean.tenContent));
        titleText.setText(imgBean.secondContent);
        priceText.setText(imgBean.thirdContent);
        setTextOrHide(manufacturerText, imgBean.fourthContent);
        productTitleText.setText(imgBean.fiveContent);
        bigVNicknameText.setText(imgBean.sixContent);
        bigVIdDscText.setText(imgBean.sevenContent);
        // Both hint lines stay visible even when their content is empty, unlike the manufacturer
        // line.
        miniCodeHint1Text.setText(imgBean.eightContent);
        miniCodeHint2Text.setText(imgBean.nineContent);
    }

    /**
     * Same rule as the Wb style: null or empty content hides the view with GONE. Otherwise the
     * view is shown again, so a view hidden by an earlier bind reappears.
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
