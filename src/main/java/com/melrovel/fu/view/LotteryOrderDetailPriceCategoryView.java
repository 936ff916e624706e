/*
 * Builds one labelled price row. init inflates a title, a tip icon and a price text into this
 * LinearLayout. It then reads the text, font family, color and size for the title and for the
 * price, plus the tip drawable and its visibility flag, all from XML attributes. After
 * construction, the public setters change only the title text, the price text or the tip
 * visibility; colors, sizes and fonts keep the values read from XML.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * 价格模块
 */
public class LotteryOrderDetailPriceCategoryView extends LinearLayout {

    private Context context;
    private TextView titleView;
    private TextView priceView;
    private ImageView tipImageView;

    public LotteryOrderDetailPriceCategoryView(Context context){
        this(context,null);
    }

    public LotteryOrderDetailPriceCategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LotteryOrderDetailPriceCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * Every shorter constructor ends here with zero defaults; the four-argument LinearLayout
     * constructor exists only from API level 21.
     */
    public LotteryOrderDetailPriceCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;


        LayoutInflater.from(context).inflate(R.layout.layout_lottery_order_detail_price_category_info,this,true);

        titleView = findViewById(R.id.category_title_tv);
        tipImageView = findViewById(R.id.category_tip_img);
        priceView = findViewById(R.id.category_price_tv);

        // The raw indices below are positions in the R.styleable.OrderDetailPriceCategoryView
        // array, so changing that attribute declaration can shift which value each index reads.
        // Following the code's own comments, indices 0 to 3 serve the price, 4 to 7 the title, and
        // 8 and 9 the tip.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailPriceCategoryView);

        // 标题 文字、文字样式ID、颜色、大小
        CharSequence title = typedArray.getText(4);
        CharSequence titleFontId = typedArray.getText(7);
        int titleColor = typedArray.getColor(5,-8355712);
        // getDimension returns pixels, and the 15dp fallback is converted to pixels as well. That
        // is why both sizes are applied with COMPLEX_UNIT_PX below; a plain setTextSize would
        // treat the value as sp and scale it again.
        float titleSize = typedArray.getDimension(6, BYSystemHelper.dp2px(this.context,15));

        // 价格 文字、文字样式ID、颜色、大小
        CharSequence price = typedArray.getText(0);
        CharSequence priceFontId = typedArray.getText(3);
        int priceColor = typedArray.getColor(1,-52429);
        float priceSize = typedArray.getDimension(2,BYSystemHelper.dp2px(this.context,15));

        // 是否显示提示 图标
        Drawable tipDrawable = typedArray.getDrawable(9);
        boolean showTip = typedArray.getBoolean(8,false);

        // Recycling hands the TypedArray back, and it must not be read afterwards, so every
        // attribute is read before this call.
        typedArray.recycle();

        // 标题 文字、样式、颜色、大小
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        // An absent or empty font name keeps the typeface from the layout. Otherwise,
        // Typeface.create looks up the family by name in normal style.
        if (!TextUtils.isEmpty(titleFontId)){
            titleView.setTypeface(Typeface.create(titleFontId.toString(),Typeface.NORMAL));
        }

        // 价格 文字、样式、颜色、大小
        priceView.setText(price);
        priceView.setTextColor(priceColor);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,priceSize);
        // The price font is handled the same way as the title font: it changes only when a family
        // name is given.
        if (!TextUtils.isEmpty(priceFontId)){
            priceView.setTypeface(Typeface.create(priceFontId.toString(),Typeface.NORMAL));
        }

        // 是否显示提示，以及执行图片
        if (tipDrawable != null){
            tipImageView.setImageDrawable(tipDrawable);
        }
        tipImageView.setVisibility(showTip ? View.VISIBLE : View.GONE);

    }

    public void setPriceTxt(String priceTxt){
        priceView.setText(priceTxt);
    }

    /**
     * GONE, not INVISIBLE, is used when hiding, so the tip icon gives up its space in the row.
     */
    public void setTipVisible(boolean visible){
        tipImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleTxt(String titleTT){
        titleView.setText(titleTT);
    }
}
