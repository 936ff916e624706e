/*
 * Builds one row of an order's price breakdown: a title, an optional tip icon and a price, all
 * inflated from a layout into this LinearLayout. Texts, colors, sizes, typeface family, tip
 * drawable and tip visibility are read once from XML attributes during construction. After that,
 * callers change only the title, price, tip visibility and title truncation through the public
 * setters.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class OrderDetailPriceCategoryView extends LinearLayout {

    private TextView titleTv;
    private TextView priceTv;
    private ImageView tipImg;
    private Context context;

    public OrderDetailPriceCategoryView(Context context) {
        this(context, null);
    }

    public OrderDetailPriceCategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailPriceCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here, so the layout is inflated and styled once per instance.
     */
    public OrderDetailPriceCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // attachToRoot is true, so the inflated children join this view and the findViewById calls
        // below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.layout_order_detail_price_category_info, this, true);
        titleTv = (TextView) findViewById(R.id.category_title_tv);
        tipImg = (ImageView) findViewById(R.id.category_tip_img);
        priceTv = (TextView) findViewById(R.id.category_price_tv);

        // Attributes are read by their position in the OrderDetailPriceCategoryView styleable
        // array, so reordering that declaration changes which value each index returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailPriceCategoryView);
        CharSequence tipTitleStr = typedArray.getText(4);
        CharSequence tipTitleFontPath = typedArray.getText(7);
        // These ARGB colors and the 15dp sizes below apply when the attribute is absent.
        int titleColor = typedArray.getColor(5, 0xff808080);
        float titleSize = typedArray.getDimension(6, BYSystemHelper.dp2px(this.context, 15));
        CharSequence priceStr = typedArray.getText(0);
        CharSequence priceFontPath = typedArray.getText(3);
        int priceColor = typedArray.getColor(1, 0xffff3333);
        float priceSize = typedArray.getDimension(2, BYSystemHelper.dp2px(this.context, 15));
        Drawable tipDrawable = typedArray.getDrawable(9);
        boolean showTipImg = typedArray.getBoolean(8, false);
        // Every value is copied into locals before recycling, because the TypedArray must not be
        // read after this call.
        typedArray.recycle();
        titleTv.setText(tipTitleStr);
        titleTv.setTextColor(titleColor);
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // The attribute is passed to Typeface.create as a family name; without it the layout's
        // typeface stays.
        if (!TextUtils.isEmpty(tipTitleFontPath))
            titleTv.setTypeface(Typeface.create(tipTitleFontPath.toString(), Typeface.NORMAL));
        priceTv.setText(priceStr);
        priceTv.setTextColor(priceColor);
        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
        if (!TextUtils.isEmpty(priceFontPath))
            priceTv.setTypeface(Typeface.create(priceFontPath.toString(), Typeface.NORMAL));
        // With no drawable attribute, the image from the inflated layout is kept.
        if (tipDrawable != null) {
            tipImg.setImageDrawable(tipDrawable);
        }
        // The tip is hidden by default, and GONE frees its space in the row.
        tipImg.setVisibility(showTipImg ? VISIBLE : GONE);
    }

    public void setPriceTxt(String priceText) {
        priceTv.setText(priceText);
    }

    public void setTipVisible(boolean visible) {
        tipImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleTxt(String title) {
        titleTv.setText(title);
    }

    /**
     * 设置标题的样式
     * @param maxWidth 标题的maxWidth
     * @param ellipsize 省略号样式
     * @param maxLine 最大行数
     */
    public void setTitleStyle(int maxWidth, TextUtils.TruncateAt ellipsize,int maxLine){
        // maxWidth is given in dp and converted through dpToPx before it reaches the TextView.
        titleTv.setMaxWidth(BYSystemHelper.dpToPx(maxWidth));
        titleTv.setEllipsize(ellipsize);
        titleTv.setMaxLines(maxLine);
    }
}
