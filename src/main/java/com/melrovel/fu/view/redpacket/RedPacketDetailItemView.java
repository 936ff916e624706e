/*
 * Shows one item row on the red packet detail screen. setData writes the title and an image, spec
 * and quantity lines with colored labels, an expiry line and a refunded marker from a
 * RedPacketInfo. The item is fixed at inflation time, and each setData call overwrites all six
 * views, so the row can be reused for different items.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.RedPacketDetailBean;

/**
 * Description:红包详情item view
 */
public class RedPacketDetailItemView extends LinearLayout {

    private ImageView imageView;

    private TextView titleView;

    private TextView specView;

    private TextView numView;

    private TextView timeView;

    private TextView refundView;

    public RedPacketDetailItemView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_detail_item, this);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        specView = findViewById(R.id.spec);
        numView = findViewById(R.id.num);
        timeView = findViewById(R.id.time);
        refundView = findViewById(R.id.hadRefund);
    }

    /**
     * Expects a non-null info, because every field is read without a check.
     */
    public void setData(RedPacketDetailBean.RedPacketInfo info) {
        titleView.setText(info.title);
        // A gray label is followed by the dark value. The trailing space comes after the value
        // inside the same font span.
        StringBuffer stringBuffer = new StringBuffer()
                .append("<font color = "+ Color.parseColor("#808080") + ">"+"规格：" + "</font>")
                .append("<font color = "+ Color.parseColor("#333333") + ">"+info.spec + " "+ "</font>");
        specView.setText(Html.fromHtml(stringBuffer.toString()));

        StringBuffer numBuffer = new StringBuffer()
                .append("<font color = "+ Color.parseColor("#808080") + ">"+"数量：" + "</font>")
                .append("<font color = "+ Color.parseColor("#333333") + ">"+ info.num+ " "+"</font>");
        numView.setText(Html.fromHtml(numBuffer.toString()));

        // Chooses the case from the time() method but prints the time field. A positive value
        // shows "N天到期", zero shows "今天到期", and a negative value shows "已过期".
        if (info.time() > 0) {
            timeView.setText(info.time + "天到期");
        } else if (info.time() == 0) {
            timeView.setText("今天到期");
        } else {
            timeView.setText("已过期");
        }

        // The refunded marker appears only when hadRefund is exactly "1".
        refundView.setVisibility("1".equals(info.hadRefund)?VISIBLE:GONE);
        ImageLoaderUtil.displayDefaultImage(info.image, imageView);
    }

}
