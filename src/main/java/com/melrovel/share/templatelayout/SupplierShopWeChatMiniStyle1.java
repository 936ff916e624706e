/*
 * Fills a supplier mini-program share card from data the caller already holds: a supplier name,
 * product count text, a credit level, a logo bitmap and a showcase bitmap. render works
 * synchronously. Each text field is shown or hidden depending on whether it is empty, the credit
 * level is drawn into the star row by BusinessUtil.setHeartRating, and a null bitmap is replaced
 * by a bundled default drawable. The layout is inflated and all six children are cached in the
 * constructor, before render can be called.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.share.util.BusinessUtil;
import com.melrovel.ui.BoundImageView;

/**
 * 供应商小程序样式1
 *
 */
public class SupplierShopWeChatMiniStyle1 extends FrameLayout {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 供应商名字
     */
    private TextView manufacture;
    /**
     * 商品数量
     */
    private TextView productNum;
    /**
     * logo 图片
     */
    private BoundImageView logo;
    /**
     * 展示图片
     */
    private ImageView image;
    /**
     * 星级布局
     */
    private LinearLayout starLayout;
    /**
     * 产品数量布局
     */
    private LinearLayout productNumLayout;

    public SupplierShopWeChatMiniStyle1(@NonNull Context context) {
        this(context, null);
    }

    public SupplierShopWeChatMiniStyle1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierShopWeChatMiniStyle1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept because render passes it to BusinessUtil.setHeartRating.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_supplier_mini_style1, this);
        manufacture = findViewById(R.id.tvManufacture);
        productNum = findViewById(R.id.tvProductNum);
        logo = findViewById(R.id.imageLogo);
        image = findViewById(R.id.image);
        starLayout = findViewById(R.id.llStar);
        productNumLayout = findViewById(R.id.llProductNum);
    }

    /**
     * 渲染样式
     * @param manufactureStr
     * @param productNumStr
     * @param creditLevel
     * @param logoBitmap
     * @param imageBitmap
     */
    public void render(String manufactureStr, String productNumStr, String creditLevel,
                       Bitmap logoBitmap, Bitmap imageBitmap) {
        // An empty or null name hides only the name view, and GONE removes its space from the
        // layout.
        if (!TextUtils.isEmpty(manufactureStr)) {
            manufacture.setVisibility(View.VISIBLE);
            manufacture.setText(manufactureStr);
        } else {
            manufacture.setVisibility(View.GONE);
        }
        // Only the empty case changes the row's visibility. A non-empty count sets the text and
        // leaves the row as visible or hidden as it already is.
        if (!TextUtils.isEmpty(productNumStr)) {
            productNum.setText(productNumStr);
        } else {
            productNumLayout.setVisibility(View.GONE);
        }
        // The credit level is passed on as a string. How it turns into the star row's content is
        // decided inside BusinessUtil.setHeartRating.
        if (!TextUtils.isEmpty(creditLevel)) {
            BusinessUtil.setHeartRating(context, creditLevel, starLayout, 16, 4);
        } else {
            starLayout.setVisibility(View.GONE);
        }
        // The logo falls back to the general default image, while the showcase picture uses the
        // share-specific large default.
        if (logoBitmap == null) {
            logo.setImageResource(R.drawable.base_bg_default_image);
        } else {
            logo.setImageBitmap(logoBitmap);
        }
        if (imageBitmap == null) {
            image.setImageResource(R.drawable.share_default_big);
        } else {
            image.setImageBitmap(imageBitmap);
        }
    }
}
