/*
 * Builds a shareable long-image card for a shop or person profile by inflating a fixed layout and
 * filling it from plain strings and image URLs. The constructors all chain into one that inflates
 * the layout and caches the child views, so bindData can only run after construction. bindData
 * sets text and visibility for each field and starts the image loads. It chooses one of three
 * sample-image layouts from the number of images passed. Identity types are mapped to badge icons
 * by a small lookup that returns -1 when no icon applies.
 */
package com.melrovel.fu.business.friends.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.share.templatelayout.SupplierShopLongImageStyle1;
import com.melrovel.share.templatelayout.SupplierShopLongImageStyle2;
import com.melrovel.share.templatelayout.SupplierShopLongImageStyle3;
import com.melrovel.share.util.BusinessUtil;
import com.melrovel.ui.BoundImageView;

import java.util.List;

public class ShopLongImgStyle extends BaseTemplateView {

    private ImageView bgImage;
    private ImageView avatar;
    private ImageView identityIcon;
    private TextView nameText;
    private TextView identityText;
    private TextView introduceText;

    /**
     * These three layouts are shown one at a time: bindData makes at most one visible, chosen by
     * the number of sample images.
     */
    private SupplierShopLongImageStyle1 style1Layout;
    private SupplierShopLongImageStyle2 style2Layout;
    private SupplierShopLongImageStyle3 style3Layout;

    private TextView supplierNameText;
    private TextView manufactureText;
    private LinearLayout starLayout;

    private BoundImageView logoImage;
    private ImageView minicodeImage;
    private TextView minicodeLeftText;
    private TextView minicodeRightText;

    public ShopLongImgStyle(@NonNull Context context) {
        this(context, null);
    }

    public ShopLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and the views are found once,
     * whichever constructor is used.
     */
    public ShopLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context){
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_friend_share_shop_longimg_style, this);
        bgImage = findViewById(R.id.iv_bgimg);
        avatar = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        identityText = findViewById(R.id.tv_identity);
        introduceText = findViewById(R.id.tv_introduce);

        minicodeImage = findViewById(R.id.iv_minicode);
        minicodeLeftText = findViewById(R.id.tv_minicode_left);
        minicodeRightText = findViewById(R.id.tv_minicode_right);

        style1Layout = findViewById(R.id.layoutStyle1);
        // All sample layouts start hidden and stay that way until bindData picks one.
        style1Layout.setVisibility(GONE);
        style2Layout = findViewById(R.id.layoutStyle2);
        style2Layout.setVisibility(GONE);
        style3Layout = findViewById(R.id.layoutStyle3);
        style3Layout.setVisibility(GONE);

        identityIcon = findViewById(R.id.iv_identity);
        starLayout = findViewById(R.id.llStar);
        supplierNameText = findViewById(R.id.tvSupplierName);
        manufactureText = findViewById(R.id.tvManufacture);
        logoImage = findViewById(R.id.imageLogo);

    }


    /**
     * The render listener is registered before any image load starts, and each load is given a
     * drawable to fall back on when its URL fails. Text fields are filled directly, and empty
     * strings switch their views off rather than showing blank text.
     */
    public void bindData(String bgUrl, String avatarUrl, String minicodeUrl, String name, String identity, String introduce,
                         String identityType, String minicodeLeft, String minicodeRight,OnRenderListener listener,
                         List<String> sampleImages,String supplierName,String manufacture,String starCount,String share){
        setRenderListener(listener);
        loadImageWithFallback(bgUrl,bgImage,R.drawable.img_friends_share_top_background);
        loadImageWithFallback(avatarUrl,avatar,R.mipmap.icon_personal_center_avatar_default);

        // A result of -1 means no icon maps to the type, so the badge is hidden instead of being
        // given an invalid resource.
        if(getIdentityIconRes(identityType) != -1) {
            identityIcon.setImageResource(getIdentityIconRes(identityType));
            identityIcon.setVisibility(VISIBLE);
        }else{
            identityIcon.setVisibility(View.GONE);
        }

        nameText.setText(name);
        if(!TextUtils.isEmpty(identity)){
            identityText.setText(identity);
            identityText.setVisibility(VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the row's space, so the views below do not shift
            // up, whereas the supplier and manufacture rows use GONE and collapse.
            identityText.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(introduce)){
            introduceText.setText(introduce);
            introduceText.setVisibility(VISIBLE);
        }else{
            introduceText.setVisibility(View.INVISIBLE);
        }
        if(TextUtils.isEmpty(supplierName)){
            supplierNameText.setVisibility(View.GONE);

        }else{
            supplierNameText.setVisibility(View.VISIBLE);
            supplierNameText.setText(supplierName);
        }
        if(TextUtils.isEmpty(manufacture)){
            manufactureText.setVisibility(View.GONE);

        }else{
            manufactureText.setVisibility(View.VISIBLE);
            manufactureText.setText(manufacture);
        }

        BusinessUtil.setHeartRating(getContext(), starCount, starLayout, 12, 2);

        //选取商品图无值，则隐藏;数量 1张大图,2张小图,3张小图
        if(sampleImages !=null
                &&sampleImages.size() > 0) {
            // A list of three fills a left image plus two stacked right images, and a list of two
            // fills two images side by side. A list of one, or of four or more, shows only the
            // first image in the single-image layout.
            if(sampleImages.size() == 3){
                style3Layout.setVisibility(VISIBLE);
                style2Layout.setVisibility(GONE);
                style1Layout.setVisibility(GONE);
                loadImage(sampleImages.get(0), style3Layout.imageLeft);
                loadImage(sampleImages.get(1), style3Layout.imageRightTop);
                loadImage(sampleImages.get(2), style3Layout.imageRightBottom);
            }else if(sampleImages.size() == 2){
                style3Layout.setVisibility(GONE);
                style2Layout.setVisibility(VISIBLE);
                style1Layout.setVisibility(GONE);
                loadImage(sampleImages.get(0), style2Layout.imageLeft);
                loadImage(sampleImages.get(1), style2Layout.imageRight);
            }else{
                style3Layout.setVisibility(GONE);
                style2Layout.setVisibility(GONE);
                style1Layout.setVisibility(VISIBLE);
                // The single image is forced to a 184dp square on every bind, whatever size the
                // layout declared.
                ViewGroup.LayoutParams params = style1Layout.image.getLayoutParams();
                params.width = BYSystemHelper.dp2px(getContext(), 184);
                params.height = BYSystemHelper.dp2px(getContext(), 184);
                style1Layout.image.setLayoutParams(params);
                loadImage(sampleImages.get(0), style1Layout.image);
            }
        }else{
            // With no images the single-image block becomes INVISIBLE rather than GONE, so the
            // card keeps that space and only leaves it empty.
            style1Layout.setVisibility(INVISIBLE);
            style2Layout.setVisibility(GONE);
            style3Layout.setVisibility(GONE);
        }
        //二维码Logo
        loadImageWithFallback(share,logoImage,R.drawable.base_bg_default_image);
        loadImageWithFallback(minicodeUrl, minicodeImage, R.drawable.base_default_minicode_image);
        if(!TextUtils.isEmpty(minicodeLeft)){
            minicodeLeftText.setText(minicodeLeft);
        }else{
            // The text is cleared explicitly so that a second bindData on the same view does not
            // keep the earlier caption.
            minicodeLeftText.setText("");
        }
        if(!TextUtils.isEmpty(minicodeRight)){
            minicodeRightText.setText(minicodeRight);
        }else{
            minicodeRightText.setText("");
        }
    }

    /**
     * 身份类型对应的图标资源，无对应图标时返回 -1
     */
    private int getIdentityIconRes(String identityType){
        // Types 6 and 3 share the official icon. Any value not listed leaves iconRes at -1.
        int iconRes = -1;
        String type = identityType;
        switch (type) {
            case "6":
            case "3":
                iconRes = R.mipmap.icon_friend_official;
                break;
            case "4":
                iconRes = R.mipmap.icon_friend_shop;
                break;
            case "2":
                iconRes = R.mipmap.icon_moment_list_friend_v;
                break;

        }

        return iconRes;
    }


}
