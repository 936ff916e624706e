/*
 * Builds a tall shareable product image: a background, an avatar with identity icon and text, a
 * name, an introduction, a goods picture with name, manufacturer and formatted price, and a code
 * image with two captions. Constructors chain to the three-argument one, which inflates the layout
 * and caches the child views. bindData sets the render listener first, then fills each part and
 * hides optional texts with INVISIBLE when they are empty.
 */
package com.melrovel.fu.business.friends.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.utils.PriceUtils;

public class ProductLongImgStyle extends BaseTemplateView {
    private ImageView backgroundImage;
    private ImageView avatarImage;
    private ImageView identityIcon;
    private TextView nameText;
    private TextView identityText;
    private TextView introduceText;
    private ImageView minicodeImage;
    private TextView minicodeLeftText;
    private TextView minicodeRightText;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView manufacturerText;
    private TextView priceText;

    public ProductLongImgStyle(@NonNull Context context) {
        this(context, null);
    }

    public ProductLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_share_product_longimg_style, this);
        backgroundImage = findViewById(R.id.iv_bgimg);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        identityText = findViewById(R.id.tv_identity);
        introduceText = findViewById(R.id.tv_introduce);
        minicodeImage = findViewById(R.id.iv_minicode);
        minicodeLeftText = findViewById(R.id.tv_minicode_left);
        minicodeRightText = findViewById(R.id.tv_minicode_right);
        identityIcon = findViewById(R.id.iv_identity);
        goodsImage = findViewById(R.id.iv_good_img);
        goodsNameText = findViewById(R.id.tv_goods_name);
        manufacturerText = findViewById(R.id.tv_manufacturer);
        priceText = findViewById(R.id.tv_price);
    }

    public void bindData(String bgImage, String avatar, String bigMinicode, String goodsImage, String name, String identity,
                         String introduce, String manufacturer, String goodsName, String price, String identityType,
                         String minicodeDescLeft, String minicodeDescRight, OnRenderListener listener){
        setRenderListener(listener);
        // The background goes into a dedicated ImageView rather than the root view, and no
        // fallback resource is passed, unlike the avatar and code image.
        loadBackground(bgImage,backgroundImage);
        loadImageWithFallback(avatar,avatarImage,R.mipmap.icon_personal_center_avatar_default);

        if (getIdentityIcon(identityType) != -1) {
            identityIcon.setImageResource(getIdentityIcon(identityType));
            identityIcon.setVisibility(View.VISIBLE);
        } else {
            identityIcon.setVisibility(View.GONE);
        }
        // The name is set unconditionally; only the texts below depend on being non-empty.
        nameText.setText(name);
        if(!TextUtils.isEmpty(identity)){
            identityText.setText(identity);
            identityText.setVisibility(View.VISIBLE);
        }else {
            identityText.setVisibility(View.INVISIBLE);

        }
        if(!TextUtils.isEmpty(introduce)){
            introduceText.setText(introduce);
            introduceText.setVisibility(View.VISIBLE);
        }else {
            introduceText.setVisibility(View.INVISIBLE);
        }

        // this.goodsImage is the ImageView; the bare name refers to the String parameter of the
        // same name.
        loadImage(goodsImage,this.goodsImage);

        if(!TextUtils.isEmpty(goodsName)){
            goodsNameText.setText(goodsName);
            goodsNameText.setVisibility(View.VISIBLE);
        }else {
            goodsNameText.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(manufacturer)){
            manufacturerText.setText(manufacturer);
            manufacturerText.setVisibility(View.VISIBLE);
        }else {
            manufacturerText.setVisibility(View.INVISIBLE);
        }
        
        // The price string is passed with 0.75f to formatPrice and the returned text is shown. An
        // empty price hides the view and skips formatting, so formatPrice never receives an empty
        // string from here.
        if(!TextUtils.isEmpty(price)){
            priceText.setText(PriceUtils.getInstance().formatPrice(price,0.75f));
            priceText.setVisibility(View.VISIBLE);
        }else {
            priceText.setVisibility(View.INVISIBLE);
        }

        // The code image is requested even for an empty URL, with base_default_minicode_image as
        // its fallback. Empty captions are cleared to an empty string so text from an earlier bind
        // does not remain.
        loadImageWithFallback(bigMinicode, minicodeImage, R.drawable.base_default_minicode_image);
        if(!TextUtils.isEmpty(minicodeDescLeft)){
            minicodeLeftText.setText(minicodeDescLeft);
        }else {
            minicodeLeftText.setText("");
        }
        if(!TextUtils.isEmpty(minicodeDescRight)){
            minicodeRightText.setText(minicodeDescRight);
        }else {
            minicodeRightText.setText("");
        }
    }

    /**
     * Maps identity type codes to icon resources: "3" and "6" to the official icon, "2" and "4" to
     * their own, and all other codes to -1, which bindData treats as no icon.
     */
    private int getIdentityIcon(String identityType) {
        switch (identityType) {
            case "3":
            case "6":
                //官方认定
                return R.mipmap.icon_friend_official;
            case "2":
                return R.mipmap.icon_moment_list_friend_v;
            case "4":
                return R.mipmap.icon_friend_shop;
        }
        return -1;
    }
}
