/*
 * Compound view showing a mark and an amount in two text views from an inflated layout. Colors,
 * pixel text sizes and the initial text come from the styled attributes at construction, read by
 * raw index. setText formats a string that passes the decimal check to one or two decimal places
 * and shrinks the part from the dot onward. The setters change the inner views directly and don't
 * update the stored fields.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.utils.StringUtil;

import java.util.Locale;

public class SumWidget extends LinearLayout {

    private int markColor;
    private int sumColor;
    private float markTextSize;
    private float sumTextSize;
    private String text;
    private TextView markView;
    private TextView sumView;

    public SumWidget(Context context) {
        this(context, null);
    }

    public SumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.sum_widget_layout,
                this, true);
        // The inflated layout must contain text views with these two ids.
        markView = (TextView) rootView.findViewById(R.id.tvMark);
        sumView = (TextView) rootView.findViewById(R.id.tvMoney);

        // 初始化Attrs
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.SumWidget, 0, 0);
        // applyAttributes also recycles the TypedArray, so it must not be read after this call.
        applyAttributes(context, attributes);
    }

    private void applyAttributes(Context context, TypedArray attributes) {
        // Colors default to opaque white and sizes to 0 when an attribute is absent; sizes are
        // applied in pixels.
        markColor = attributes.getColor(0, 0xFFFFFFFF);
        sumColor = attributes.getColor(2, 0xFFFFFFFF);
        markTextSize = attributes.getDimension(1, 0f);
        sumTextSize = attributes.getDimension(4, 0f);
        text = attributes.getString(3);
        markView.setTextColor(markColor);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_PX, markTextSize);
        sumView.setTextColor(sumColor);
        sumView.setText(text);
        sumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumTextSize);
        attributes.recycle();
    }

    public void setMarkColor(int markColor) {
        this.markView.setTextColor(markColor);
    }

    public void setMarkTextSize(float markTextSize) {
        // The single-argument setTextSize takes sp, while the attribute path uses pixels.
        this.markView.setTextSize(markTextSize);
    }

    public void setSumColor(int sumColor){
        this.sumView.setTextColor(sumColor);
    }

    public void setSumTextSize(float sumTextSize){
        this.sumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sumTextSize);
    }

    public void setText(String text){
        // Only strings passing the decimal check get the scaled-decimal formatting; anything else
        // is shown as given.
        if (StringUtil.isDecimal(text)) {
            sumView.setText(formatAmount(text, 0.44f), TextView.BufferType.SPANNABLE);
        } else {
            sumView.setText(text);
        }
    }

    /**
     * 格式化金额
     */
    public SpannableString formatAmount(String number, float scaleSize) {
        if (number.split("\\.")[1].length() == 1) {
            number = String.format(Locale.CHINA, "%.1f", Double.valueOf(number));
        } else {
            number = String.format(Locale.CHINA, "%.2f", Double.valueOf(number));
        }
        SpannableString ss = new SpannableString(number);
        if (number.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(scaleSize), number.indexOf("."), number.length(), 18);
        }
        return ss;
    }
}
