/*
 * Builds one row from view_supplier_view, made of a title text and an icon that setContent fills
 * in.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.melrovel.fu.R;

public class SupplierView extends LinearLayout {

    private LayoutInflater inflater;
    private TextView title;
    private ImageView icon;

    public SupplierView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_supplier_view, this);
        title = findViewById(R.id.tv_title);
        icon = findViewById(R.id.iv_img);
    }

    public void setContent(String text, @DrawableRes int iconRes) {
        title.setText(text);
        // The drawable is set as the icon's background rather than its image source, so it
        // stretches to the icon view's bounds.
        icon.setBackgroundResource(iconRes);
    }
}
