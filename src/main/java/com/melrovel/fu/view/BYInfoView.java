/*
 * Two-text row inflated from view_info, holding a title and an info text set from XML attributes;
 * setInfo updates the info text later.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 常用信息View
 */
public class BYInfoView extends RelativeLayout {

    private TextView titleView;
    private TextView infoView;

    public BYInfoView(Context context) {
        this(context, null);
    }

    public BYInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BYInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.view_info, this, true);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        infoView = (TextView) view.findViewById(R.id.tv_info);

        applyAttributes(context, attrs);
    }

    /**
     * Indices into the BYInfoView styleable are 0 for info, 1 for title and 2 for title colour.
     * The colour is always applied, falling back to 0xff666666 when unset. recycle releases the
     * TypedArray after reading.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BYInfoView);
        CharSequence title = ta.getText(1);
        if (title != null) {
            titleView.setText(title);
        }
        int titleColor = ta.getColor(2, 0xff666666);
        titleView.setTextColor(titleColor);
        CharSequence info = ta.getText(0);
        if (info != null) {
            infoView.setText(info);
        }
        ta.recycle();
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

}
