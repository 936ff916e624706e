/*
 * Fills a supplier mini-program share card that shows two showcase pictures, using data the caller
 * already holds: a supplier name, product count text, a credit level, a logo bitmap and two
 * picture bitmaps. render works synchronously, and nothing is loaded here. Empty text hides its
 * view or row, the credit level is drawn into the star row by BusinessUtil.setHeartRating, and
 * each null bitmap is replaced by a bundled default. The layout is inflated and all seven children
 * are cached in the constructor, before render can be called.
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
 * 供应商小程序样式2
 *
 */
public class SupplierShopWeChatMiniStyle2 extends FrameLayout {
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
     * LOGO 图片
     */
    private BoundImageView logo;
    /**
     * 左侧展示图片
     */
    private ImageView imageLeft;
    /**
     * 右侧展示图片
     */
    private ImageView imageRight;
    /**
     * 星级布局
     */
    private LinearLayout starLayout;
    /**
     * 产品数量布局
     */
    private LinearLayout productNumLayout;

    public SupplierShopWeChatMiniStyle2(@NonNull Context context) {
        this(context, null);
    }

    public SupplierShopWeChatMiniStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierShopWeChatMiniStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept because render passes it to BusinessUtil.setHeartRating.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_supplier_mini_style2, this);
        manufacture = findViewById(R.id.tvManufacture);
        productNum = findViewById(R.id.tvProductNum);
        logo = findViewById(R.id.imageLogo);
        imageLeft = findViewById(R.id.imageLeft);
        imageRight = findViewById(R.id.imageRight);
        starLayout = findViewById(R.id.llStar);
        productNumLayout = findViewById(R.id.llProductNum);
    }

    /**
     * 渲染样式
     * @param manufactureStr
     * @param productNumStr
     * @param creditLevel
     * @param logoBitmap
     * @param leftImageBitmap
     * @param rightImageBitmap
     */
    public void render(String manufactureStr, String productNumStr, String creditLevel,
                       Bitmap logoBitmap, Bitmap leftImageBitmap, Bitmap rightImageBitmap) {
        // The name view is made visible again when text is present, so a reused instance recovers
        // from an earlier empty name.
        if (!TextUtils.isEmpty(manufactureStr)) {
            manufacture.setVisibility(View.VISIBLE);
            manufacture.setText(manufactureStr);
        } else {
            manufacture.setVisibility(View.GONE);
        }
        // Only the empty case touches the count row. A non-empty count sets the text and leaves
        // the row's visibility as it already is.
        if (!TextUtils.isEmpty(productNumStr)) {
            productNum.setText(productNumStr);
        } else {
            productNumLayout.setVisibility(View.GONE);
        }
        // An empty or null credit level hides the whole star row rather than drawing an empty
        // rating.
        if (!TextUtils.isEmpty(creditLevel)) {
            BusinessUtil.setHeartRating(context, creditLevel, starLayout,16, 4);
        } else {
            starLayout.setVisibility(View.GONE);
        }
        // The logo falls back to the general default image, not to one of the share-specific
        // defaults.
        if (logoBitmap == null) {
            logo.setImageResource(R.drawable.base_bg_default_image);
        } else {
            logo.setImageBitmap(logoBitmap);
        }
        // Both showcase pictures fall back to the small default, unlike the single picture of the
        // one-picture mini style, which uses the large one.
        if (leftImageBitmap == null) {
            imageLeft.setImageResource(R.drawable.share_default_little);
        } else {
            imageLeft.setImageBitmap(leftImageBitmap);
        }
        if (rightImageBitmap == null) {
            imageRight.setImageResource(R.drawable.share_default_little);
        } else {
            imageRight.setImageBitmap(rightImageBitmap);
        }
    }
}
