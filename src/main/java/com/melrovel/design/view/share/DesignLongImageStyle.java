/*
 * Long-image share template: it inflates its layout and fills the title, size description, price
 * and goods name text. It then loads the background, goods image, mini code and an optional small
 * goods image through the base class. When all of those loads succeed, the base class captures the
 * view and passes it to the listener given to bind. A failed load reports failure instead.
 */
package com.melrovel.design.view.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;

/**
 * 设计模式-长图模式
 */
public class DesignLongImageStyle extends BaseTemplateView {

    private TextView titleView;
    private TextView manufacturerDescView;
    private TextView priceLabelView;
    private TextView goodsNameView;
    private ImageView miniCodeView;
    private ImageView goodsImageView;
    private ImageView smallGoodsImageView;
    private View bgView;

    public DesignLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    public DesignLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as parent and no attach flag attaches the layout, so the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.design_share_template_long_image_style, this);
        bgView = findViewById(R.id.design_share_longimg_bg);
        titleView = findViewById(R.id.tv_design_share_longimg_title1);
        manufacturerDescView = findViewById(R.id.tv_design_share_longimg_manufacturer_desc);
        priceLabelView = findViewById(R.id.tv_priceLabel);
        goodsNameView = findViewById(R.id.tv_goodsName);
        goodsImageView = findViewById(R.id.iv_design_share_longimg_goodsimg);
        smallGoodsImageView = findViewById(R.id.iv_design_share_small_goodsimg);
        miniCodeView = findViewById(R.id.iv_design_share_longimg_minicode);
    }

    // 显示内容
    public void bind(String bgUrl, String goodsUrl, String miniCodeUrl,
                     String smallGoodsImgUrl,
                     String titleDesc, String price, String sizeDesc, String goodsName, OnRenderListener renderListener) {
        // The listener is set before any load starts, so callbacks from these loads reach it.
        setRenderListener(renderListener);

        titleView.setText(titleDesc);
        // An empty size description hides the line with GONE, so it takes no space in the captured
        // image.
        if (!TextUtils.isEmpty(sizeDesc)) {
            manufacturerDescView.setText(sizeDesc);
            manufacturerDescView.setVisibility(VISIBLE);
        } else {
            manufacturerDescView.setVisibility(GONE);
        }
        priceLabelView.setText(price);
        goodsNameView.setText(goodsName);

        // These three loads are always queued. The pending count reaches zero only after each of
        // them has answered, plus the small image when one is given.
        loadBackground(bgUrl, bgView);
        loadImageInto(goodsUrl, goodsImageView);
        loadImageInto(miniCodeUrl, miniCodeView);

        // With no small image URL, the view is hidden and no load is queued, so success waits only
        // on the three loads above. With a URL, the view is shown and becomes a fourth pending
        // load.
        if (TextUtils.isEmpty(smallGoodsImgUrl)) {
            if (smallGoodsImageView.getVisibility() != GONE) {
                smallGoodsImageView.setVisibility(GONE);
            }
        } else {
            if (smallGoodsImageView.getVisibility() != VISIBLE) {
                smallGoodsImageView.setVisibility(VISIBLE);
            }
            loadImageInto(smallGoodsImgUrl, smallGoodsImageView);
        }
    }

}
