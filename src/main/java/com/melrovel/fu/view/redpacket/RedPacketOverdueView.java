/*
 * Shows one expired red-packet product with its image, name, spec, count and expiration time, all
 * taken from the bean passed to setData.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.OverdueItemBean;

/**
 * 过期的红包商品介绍
 */
public class RedPacketOverdueView extends FrameLayout {

    private ImageView productImage;
    private TextView titleText;
    private TextView specText;
    private TextView numText;
    private TextView timeText;

    public RedPacketOverdueView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketOverdueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketOverdueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_red_packet_overdue, this);

        productImage = (ImageView) findViewById(R.id.productImage);
        titleText = (TextView) findViewById(R.id.titleText);
        specText = (TextView) findViewById(R.id.specText);
        numText = (TextView) findViewById(R.id.numText);
        timeText = (TextView) findViewById(R.id.timeText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null bean returns early and leaves whatever the previous call displayed. Nothing is reset,
     * so callers reusing this view must always pass a non-null bean to replace every field.
     */
    public void setData(OverdueItemBean itemBean) {
        if (itemBean == null) return;

        ImageLoaderUtil.displayStretched(itemBean.getImageUrl(), productImage);
        titleText.setText(itemBean.getGoodsName());
        specText.setText(itemBean.getSizeDes());
        numText.setText(itemBean.getCount());
        timeText.setText(itemBean.getExpirationTime());
    }

}
