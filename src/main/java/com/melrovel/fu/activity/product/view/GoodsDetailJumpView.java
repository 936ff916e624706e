/*
 * A titled row for the product page whose title, tip text and arrow come from GoodsDetailJumpView
 * attributes; setTitle and setInfo replace the texts at runtime. Both constructors inflate the
 * same layout into this view and then apply the attributes.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class GoodsDetailJumpView extends RelativeLayout {
    private TextView titleView;
    private TextView tipView;
    private ImageView arrowView;

    public GoodsDetailJumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_jump_view, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        tipView = (TextView) view.findViewById(R.id.tipInfo);
        arrowView = (ImageView) view.findViewById(R.id.rightArrowIcon);

        readAttributes(context, attrs);
    }

    public GoodsDetailJumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_jump_view, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        tipView = (TextView) view.findViewById(R.id.tipInfo);
        arrowView = (ImageView) view.findViewById(R.id.rightArrowIcon);

        readAttributes(context, attrs);
    }

    /**
     * Reads styleable index 3 for the title and index 2 for the tip, keeping the layout's own text
     * when either is absent. Index 1 is a clickable flag that defaults to true.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetailJumpView);
        CharSequence title = a.getText(3);
        if (title != null) {
            titleView.setText(title);
        }
        CharSequence tipInfo = a.getText(2);
        if (tipInfo != null) {
            tipView.setText(tipInfo);
        }

        boolean clickable = a.getBoolean(1, true);
        if (clickable) {
            arrowView.setVisibility(VISIBLE);
        } else {
            // The tip's existing RelativeLayout params are changed in place, so its other rules
            // stay and only ALIGN_PARENT_RIGHT is added.
            arrowView.setVisibility(GONE);
            //右边箭头不可见时tipInfo向右对齐.
            RelativeLayout.LayoutParams lp = (LayoutParams) tipView.getLayoutParams();
            lp.addRule(ALIGN_PARENT_RIGHT);
            tipView.setLayoutParams(lp);
        }
        // Recycled only after all reads, since a TypedArray must not be used once recycled.
        a.recycle();
    }

    /**
     * Replaces any tip text set from attributes; the alignment chosen by the clickable flag is
     * unchanged.
     */
    public void setInfo(String tipInfo) {
        tipView.setText(tipInfo);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
