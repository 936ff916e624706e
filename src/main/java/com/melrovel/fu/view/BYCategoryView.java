/*
 * Category row built from the view_category layout, with an icon, a title, an info text and a
 * right arrow. These are filled from XML attributes at construction and updated later through
 * setters. The layout is inflated into this RelativeLayout and its children are looked up before
 * applyAttributes runs, because that method writes into them.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 分类条目View
 */
public class BYCategoryView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView infoView;
    private ImageView rightArrowView;

    public BYCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BYCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_category, this, true);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        infoView = (TextView) view.findViewById(R.id.tv_info);
        rightArrowView = (ImageView) view.findViewById(R.id.rightArrowIcon);
        applyAttributes(context, attrs);
    }

    /**
     * Attributes are read by index into the BYCategoryView styleable: 0 is the icon, 1 the info, 2
     * the title and 3 the arrow flag. An unset text or icon leaves the layout's own content.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BYCategoryView);
        Drawable icon = ta.getDrawable(0);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        CharSequence title = ta.getText(2);
        if (title != null) {
            titleView.setText(title);
        }
        CharSequence info = ta.getText(1);
        if (info != null) {
            infoView.setText(info);
        }
        // The arrow shows by default. When it is hidden, the info text is aligned to the parent's
        // right edge instead of keeping its layout-defined position.
        boolean showArrow = ta.getBoolean(3, true);
        if (showArrow) {
            rightArrowView.setVisibility(View.VISIBLE);
        } else {
            rightArrowView.setVisibility(View.GONE);
            LayoutParams lp = (LayoutParams) infoView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            infoView.setLayoutParams(lp);
        }
        ta.recycle();
    }

    /**
     * Limits the title to one line of at most maxWidth pixels, ending in an ellipsis when it does
     * not fit.
     */
    public void setTitleMaxWidth(int maxWidth) {
        titleView.setMaxWidth(maxWidth);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
