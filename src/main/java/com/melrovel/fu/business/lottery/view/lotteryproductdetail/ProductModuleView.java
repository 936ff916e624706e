/*
 * Shows a product card (image, title, optional manufacturer, lottery price and original price)
 * from a ProductInfoModel, and opens goodsDetailUrl when the detail entry is tapped. The
 * constructors inflate the layout once; setData then fills the views, skipping null and the model
 * instance already shown.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.ProductInfoModel;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

public class ProductModuleView extends FrameLayout {

    /**
     * UI
     */
    private ImageView productImage;
    private TextView titleText;
    private TextView manufacturerText;
    private TextView discountPriceText;
    private TextView originalPriceText;

    /**
     * model
     */
    private ProductInfoModel productInfo;

    /**
     * context
     */
    private Context context;

    public ProductModuleView(@NonNull Context context) {
        this(context, null);
    }

    public ProductModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the inflater and the image loader.
        this.context = context;
        // Default full-width, content-height params; a parent that adds this view with its own
        // params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_lottery_product_detail_product_module, this, true);
        productImage = (ImageView) rootView.findViewById(R.id.image);
        manufacturerText = (TextView) rootView.findViewById(R.id.tvManufacturer);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        discountPriceText = (TextView) rootView.findViewById(R.id.tvDiscountPrice);
        originalPriceText = (TextView) rootView.findViewById(R.id.tvOriPriceStr);
        rootView.findViewById(R.id.tvLotteryProductDetail).setOnClickListener((View v) -> {
            // A tap before the first setData does nothing.
            if (productInfo == null) {
                return;
            }
            // The cast needs the view to be hosted in an Activity context.
            Utils.getRouterUtils().openUrl((Activity) getContext(), productInfo.goodsDetailUrl);
        });
    }

    public void setData(ProductInfoModel productModel) {
        if (productModel == null) {
            return;
        }
        // This is an identity check, not equals, so passing the same object again skips all
        // rebinding, even if its fields changed since.
        if (productInfo == productModel) {
            return;
        }
        productInfo = productModel;
        //商品图片
        GlideUtil.loadImageWithPlaceholder(context, productInfo.image , productImage, R.drawable.base_bg_big_failed_trans);
        titleText.setText(productInfo.title);
        //厂家，如果有就显示
        if (!TextUtils.isEmpty(productInfo.manufacturer)) {
            manufacturerText.setVisibility(VISIBLE);
            manufacturerText.setText(productInfo.manufacturer);
        } else {
            manufacturerText.setVisibility(GONE);
        }
        Spanned discountPrice = PriceUtils.getInstance().toPriceSpanned(productInfo.lotteryPriceStr);
        discountPriceText.setText(discountPrice);
        // Prefixes the yuan sign, e.g. "12.50" shows "¥12.50".
        originalPriceText.setText(String.format("¥%1$s", productInfo.originalPriceStr));
    }
}
