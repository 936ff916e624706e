/*
 * Shows a single degree label whose text colour marks its state. readAttributes pulls an optional
 * default text from CommonAttrs before initView inflates the layout, so that text is shown at once
 * in the grey default colour. setDegreeText sets the text and picks grey for a default value or
 * dark for a chosen one. setEnable sets its own colour and enables or disables the root layout,
 * and whichever of the two methods runs last decides the text colour.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class GoodsDetailDegreePickView extends FrameLayout {
    private LinearLayout rootLayout;
    private TextView degreeText;
    private String defaultText;

    public GoodsDetailDegreePickView(Context context) {
        this(context, null);
    }

    public GoodsDetailDegreePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initView, because initView reads defaultText.
     */
    public GoodsDetailDegreePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_view_degree_pick, this);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        degreeText = (TextView) findViewById(R.id.vdp_txt);

        if (!TextUtils.isEmpty(defaultText)) {
            setDegreeText(defaultText, true);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonAttrs);
        // Takes the first attribute of the CommonAttrs styleable; it is null when absent, which
        // leaves the label as the layout defines it.
        defaultText = ta.getString(0);
        ta.recycle();
    }

    private void setDefaultColor(boolean default_) {
        int color;
        if (default_) {
            color = getResources().getColor(R.color.color_999999);
        } else {
            color = getResources().getColor(R.color.color_333333);
        }
        degreeText.setTextColor(color);
    }

    public void setDegreeText(String txt, boolean default_) {
        this.degreeText.setText(txt);
        setDefaultColor(default_);
    }

    /**
     * Disabling turns the text light grey and disables rootLayout; a later setDegreeText call
     * replaces this colour again.
     */
    public void setEnable(boolean enable) {
        int color;
        if (enable) {
            color = getResources().getColor(R.color.color_333333);
        } else {
            color = getResources().getColor(R.color.color_grey_cccccc);
        }
        degreeText.setTextColor(color);
        rootLayout.setEnabled(enable);
    }
}
