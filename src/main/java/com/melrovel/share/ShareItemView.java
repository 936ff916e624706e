/*
 * Vertical LinearLayout cell for one share grid entry, built from the item_share layout and given
 * its text and icon through setContent.
 */
package com.melrovel.share;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * [分享页面的item]
 */
public class ShareItemView extends LinearLayout {

    private ImageView icon;
    private TextView text;

    public ShareItemView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_share, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // 28dp of bottom padding in pixels, e.g. 56 px at density 2.0.
        int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        setPadding(0, 0, 0, bottomPadding);

        icon = findViewById(R.id.iv);
        text = findViewById(R.id.tv);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setContent(String text,@DrawableRes int resId) {
        this.text.setText(text);
        this.icon.setImageResource(resId);
    }
}
