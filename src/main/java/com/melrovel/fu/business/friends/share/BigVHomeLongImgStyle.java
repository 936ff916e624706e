/*
 * Builds a tall shareable image with a background, an avatar and identity row, a name, a title, a
 * product area of either three pictures or one default picture, and a code image with left and
 * right captions. Constructors chain to the three-argument one, which inflates the layout and
 * caches the child views. bindData registers the render listener and fills each part.
 * getIdentityIcon turns the identity type code into an icon resource or -1.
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

import java.util.List;

public class BigVHomeLongImgStyle extends BaseTemplateView {
    
    private View layoutRoot;
    private ImageView avatarImage;
    private ImageView identityIcon;
    private TextView nameText;
    private TextView identityText;
    private TextView titleText;
    private ImageView minicodeImage;
    private TextView minicodeLeftText;
    private TextView minicodeRightText;
    private ImageView productImage1;
    private ImageView productImage2;
    private ImageView productImage3;
    private ImageView defaultProductImage;

    
    public BigVHomeLongImgStyle(@NonNull Context context) {
        this(context, null);
    }

    public BigVHomeLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigVHomeLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_share_bigv_home_longimg_style, this);
        layoutRoot = findViewById(R.id.root);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        identityText = findViewById(R.id.tv_identity);
        titleText = findViewById(R.id.title);
        minicodeImage = findViewById(R.id.iv_minicode);
        minicodeLeftText = findViewById(R.id.tv_minicode_left);
        minicodeRightText = findViewById(R.id.tv_minicode_right);
        identityIcon = findViewById(R.id.iv_identity);
        productImage1 = findViewById(R.id.pic1);
        productImage2 = findViewById(R.id.pic2);
        productImage3 = findViewById(R.id.pic3);
        defaultProductImage = findViewById(R.id.product_default_image);
    }


    public void bindData(String bgImage, String avatar, String bigMinicode, String name, String identity,
                         String title, String identityType, String minicodeDescLeft, String minicodeDescRight, OnRenderListener listener,List<String> productImageUrls){
        setRenderListener(listener);
        loadBackgroundWithFallback(bgImage,layoutRoot, R.drawable.img_bigv_wechat_bg);
        loadImageWithFallback(avatar,avatarImage,R.mipmap.icon_personal_center_avatar_default);

        if (getIdentityIcon(identityType) != -1) {
            identityIcon.setImageResource(getIdentityIcon(identityType));
            identityIcon.setVisibility(View.VISIBLE);
        } else {
            identityIcon.setVisibility(View.GONE);
        }
        nameText.setText(name);
        // Identity and title use INVISIBLE when empty, so they keep their space and the rows
        // around them do not shift. Text set by an earlier bind stays in the view but is hidden.
        if(!TextUtils.isEmpty(identity)){
            identityText.setText(identity);
            identityText.setVisibility(View.VISIBLE);
        }else {
            identityText.setVisibility(View.INVISIBLE);
            
        }
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }else {
            titleText.setVisibility(View.INVISIBLE);
        }
        
        // The product area has three cases. Exactly three URLs fill the three slots. Any other
        // non-zero count shows only the first URL in the single default slot. Null or empty shows
        // the bundled placeholder without loading anything. For example, a list of two hides all
        // three slots and loads entry 0 into the default view.
        if (productImageUrls != null && productImageUrls.size() > 0) {
            
            if(productImageUrls.size() == 3){
                productImage1.setVisibility(View.VISIBLE);
                productImage2.setVisibility(View.VISIBLE);
                productImage3.setVisibility(View.VISIBLE);
                defaultProductImage.setVisibility(View.GONE);
                
                loadImageWithFallback(productImageUrls.get(0),productImage1, R.drawable.img_share_product_default);
                loadImageWithFallback(productImageUrls.get(1),productImage2,R.drawable.img_share_product_default);
                loadImageWithFallback(productImageUrls.get(2),productImage3,R.drawable.img_share_product_default);
            }else {
                productImage1.setVisibility(View.GONE);
                productImage2.setVisibility(View.GONE);
                productImage3.setVisibility(View.GONE);
                defaultProductImage.setVisibility(View.VISIBLE);
                // This fallback differs from the three-slot case; it is the same drawable the
                // empty case sets directly.
                loadImageWithFallback(productImageUrls.get(0),defaultProductImage,R.drawable.img_bigv_wechat_product_default);
            }
        } else {
            productImage1.setVisibility(View.GONE);
            productImage2.setVisibility(View.GONE);
            productImage3.setVisibility(View.GONE);
            defaultProductImage.setVisibility(View.VISIBLE);
            defaultProductImage.setImageResource(R.drawable.img_bigv_wechat_product_default);
        }

        // The code image is always requested, with base_default_minicode_image passed as its
        // fallback.
        loadImageWithFallback(bigMinicode, minicodeImage, R.drawable.base_default_minicode_image);
        // Empty captions are reset to an empty string rather than hidden, so a reused view never
        // keeps a caption from a previous bind.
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
     * Same code-to-icon mapping as the card style: "3" and "6" map to the official icon, "2" and
     * "4" to their own, and other codes to -1.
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
