/*
 * Builds a compact shareable card with an avatar, an identity icon and text, one product picture
 * or a default placeholder, and an optional manufacturer line. Construction inflates the layout
 * and caches the child views. bindData registers the render listener, then sets each part and
 * chooses visibility from whether its data is present.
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

public class BigVHomeCardStyle extends BaseTemplateView {
    private ImageView avatarImage;
    private ImageView identityIcon;
    private TextView identityText;
    private ImageView defaultImage;
    private ImageView productImage;
    private View manufacturerContainer;
    private TextView manufacturerText;

    public BigVHomeCardStyle(@NonNull Context context) {
        this(context, null);
    }

    public BigVHomeCardStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigVHomeCardStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_share_bigv_home_card_style, this);
        avatarImage = findViewById(R.id.iv_avatar);
        identityIcon = findViewById(R.id.iv_identity);
        identityText = findViewById(R.id.tv_identity);
        defaultImage = findViewById(R.id.image);
        productImage = findViewById(R.id.productImage);
        manufacturerContainer = findViewById(R.id.manufacturerContainer);
        manufacturerText = findViewById(R.id.manufacturer);
    }

    public void bindData(String avatar,String identity, List<String> productImages,String identityType,String manufacturer, OnRenderListener listener){
        setRenderListener(listener);
        loadImageWithFallback(avatar, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        // Unrecognized codes give -1, which hides the icon. For example "2" yields
        // icon_moment_list_friend_v, which is set and shown.
        if (getIdentityIcon(identityType) != -1) {
            identityIcon.setImageResource(getIdentityIcon(identityType));
            identityIcon.setVisibility(View.VISIBLE);
        } else {
            identityIcon.setVisibility(View.GONE);
        }
        identityText.setText(identity);
        
        // Only the first URL is used, so with a list of three, entries 1 and 2 are ignored. A null
        // or empty list shows the default image and hides the product one.
        if (productImages != null && productImages.size() > 0) {
            productImage.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            loadImageWithFallback(productImages.get(0),productImage,R.drawable.img_share_product_default);
        } else {
            productImage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
        }

        // A null or empty manufacturer hides the whole container, label included, instead of
        // leaving an empty text.
        if (!TextUtils.isEmpty(manufacturer)) {
            manufacturerContainer.setVisibility(View.VISIBLE);
            manufacturerText.setText(manufacturer);
        } else {
            manufacturerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps an identity type code to an icon resource: "3" and "6" share the official icon, "2" and
     * "4" each have their own, and anything else gives -1 as a not-found marker that callers test
     * before use.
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
