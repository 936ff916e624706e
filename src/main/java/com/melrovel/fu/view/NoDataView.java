/*
 * Inflates layout_view_no_data into itself and offers setters for its icon and tip text; the icon
 * shows defaultImageId until setImgId replaces it.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.melrovel.fu.R;

/**
 * 空页面，可设置图标和提示文字
 */
public class NoDataView extends FrameLayout {

    private View rootView;
    private ImageView imageView;
    private TextView titleView;

    private int defaultImageId = R.mipmap.img_no_data;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_no_data, this, true);

        rootView = findViewById(R.id.view_no_data_root);
        imageView = findViewById(R.id.view_no_data_iv);
        titleView = findViewById(R.id.view_no_data_txt_title);

        imageView.setImageResource(defaultImageId);
    }

    /**
     * Overrides the platform method, so callers get the layout's root element instead of the top
     * of the window's view hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void setImgId(@DrawableRes int imgId) {
        imageView.setImageResource(imgId);
    }

    public void setTipText(String tipText) {
        titleView.setText(tipText);
    }
}
