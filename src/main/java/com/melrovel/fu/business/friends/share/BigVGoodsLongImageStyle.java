/*
 * Builds a shareable image layout with an avatar, nickname, identity line, a large and an optional
 * small goods picture, a goods name, and a code image with two captions. The constructors chain to
 * the three-argument one, which inflates the layout into this view and looks up each child once.
 * bindData fills them all in one call and registers the passed render listener first.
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
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

public class BigVGoodsLongImageStyle extends BaseTemplateView {
    private View layoutRoot;
    private BYCircleImageView avatarImage;
    private TextView nicknameText;
    private TextView identityText;
    private ImageView goodsImage;
    private ImageView goodsSmallImage;
    private TextView goodsNameText;
    private ImageView minicodeImage;
    private TextView minicodeLeftText;
    private TextView minicodeRightText;

    public BigVGoodsLongImageStyle(@NonNull Context context) {
        this(context, null);
    }
    
    public BigVGoodsLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigVGoodsLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this view as the parent attaches the layout to it, so the findViewById calls
     * below search its children; an id missing from that layout leaves its field null.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_share_bigv_goods_long_image_style, this);
        layoutRoot = findViewById(R.id.layoutFriendShareBigVGoods);
        avatarImage = findViewById(R.id.ivFriendShareBigVGoodsAvatar);
        nicknameText = findViewById(R.id.tvFriendShareBigVGoodsNickname);
        identityText = findViewById(R.id.tvFriendShareBigVGoodsIdentity);
        goodsNameText = findViewById(R.id.tvFriendShareBigVGoodsName);
        goodsImage = findViewById(R.id.ivFriendShareBigVGoodsImg);
        goodsSmallImage = findViewById(R.id.ivFriendShareBigVGoodsSmallImg);
        minicodeImage = findViewById(R.id.ivFriendShareBigVGoodsMinicode);
        minicodeLeftText = findViewById(R.id.tvFriendShareBigVGoodsMinicodeDescLeft);
        minicodeRightText = findViewById(R.id.tvFriendShareBigVGoodsMinicodeDescRight);
    }

    public void bindData(String bgImage, String avatar, String nickname, String identity, String goodsImage, String smallGoodsImage,
                         String goodsName, String bigMinicode, String minicodeDescLeft, String minicodeDescRight,
                         OnRenderListener listener) {
        setRenderListener(listener);
        // Only the avatar goes through BYImageLoaderUtil with a placeholder; the other images use
        // the base class helpers.
        BYImageLoaderUtil.loadImageWithPlaceholder(getContext(),avatar,this.avatarImage,R.mipmap.icon_personal_center_avatar_default);
        this.nicknameText.setText(nickname);
        this.identityText.setText(identity);
        this.goodsNameText.setText(goodsName);
        
        loadBackground(bgImage,layoutRoot);
        // The String parameter goodsImage shadows the field of the same name, so this.goodsImage
        // is needed to reach the ImageView.
        loadImage(goodsImage,this.goodsImage);
        // A null or empty small-image URL hides that view with GONE; otherwise the view is shown
        // and then loaded. Visibility is only set when it differs from the current value.
        if(TextUtils.isEmpty(smallGoodsImage)){
            if (goodsSmallImage.getVisibility() != GONE) {
                goodsSmallImage.setVisibility(GONE);
            }
        }else {
            if (goodsSmallImage.getVisibility() != VISIBLE) {
                goodsSmallImage.setVisibility(VISIBLE);
            }
            loadImage(smallGoodsImage,goodsSmallImage);
        }
        // With an empty code URL no load is made, so the code image keeps whatever it showed
        // before, such as its layout default or an earlier bind.
        if(!TextUtils.isEmpty(bigMinicode)){
            loadImage(bigMinicode,minicodeImage);
        }
        minicodeLeftText.setText(minicodeDescLeft);
        minicodeRightText.setText(minicodeDescRight);
    }
}
