/*
 * Fills a fixed product-detail layout used as a template image. bindData loads the product and QR
 * images with fallback drawables and sets the text fields. It hides the top block when the factory
 * text is empty and shrinks the price symbol and fractional part. The render listener is handed to
 * BaseTemplateView before either image load starts.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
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

public class GoodsDetailLongImgStyle extends BaseTemplateView{

    TextView factoryText;
    TextView titleText;
    TextView descText;
    TextView priceText;
    TextView qrDescText;
    View topLayout;
    ImageView detailImage;
    ImageView qrImage;


    public GoodsDetailLongImgStyle(@NonNull Context context) {
        this(context,null);
    }

    public GoodsDetailLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsDetailLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with this view as parent and caches the layout's child views.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_long_image_product_detail,this);
        factoryText = findViewById(R.id.tv_factory);
        titleText = findViewById(R.id.tvTitle);
        descText = findViewById(R.id.tvDesc);
        priceText = findViewById(R.id.tvPrice);
        detailImage = findViewById(R.id.ivDetail);
        qrImage = findViewById(R.id.ivQrImg);
        qrDescText = findViewById(R.id.tvQrDesc);
        topLayout =  findViewById(R.id.topLayout);
    }

    public void bindData(String productImg,String qrUrl,String facotry,String title,String desc,String price,OnRenderListener listener){
        setRenderListener(listener);
        loadImageWithFallback(productImg,detailImage, R.drawable.base_bg_default_image);
        loadImageWithFallback(qrUrl,qrImage, R.drawable.base_default_minicode_image);
        factoryText.setText(facotry);
        // The factory text is set first, then its whole container is hidden when that text is
        // empty.
        if(TextUtils.isEmpty(facotry)){
            topLayout.setVisibility(GONE);
        }else {
            topLayout.setVisibility(VISIBLE);
        }
        titleText.setText(title);
        descText.setText(desc);

        // Example: with symbol "¥" and price "12.50", priceStr is "¥12.50". Indices 0–1 ("¥") and
        // 3–6 (".50") are drawn at 0.625 of the text size, leaving "12" full size.
        String priceStr = PriceUtils.getInstance().getPriceSymbol()+ price;

        //价格符号和小数部分缩小显示
        SpannableString spannableString = SpannableString.valueOf(priceStr);
        // The first span covers exactly the first character, so only one symbol character is ever
        // shrunk.
        spannableString.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // With no dot, only the symbol shrinks. lastIndexOf makes the final dot the start of the
        // small part.
        if (priceStr.lastIndexOf(".") != -1) {
            spannableString.setSpan(new RelativeSizeSpan(0.625f), priceStr.lastIndexOf("."), priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        priceText.setText(spannableString);
    }
}
