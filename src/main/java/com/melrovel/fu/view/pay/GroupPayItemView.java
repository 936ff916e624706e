package com.melrovel.fu.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拼团结果页的一行信息（商品名、收货人、地址、时间等）
 */
public class GroupPayItemView extends LinearLayout {

    private final TextView contentView;

    public GroupPayItemView(Context context) {
        this(context, null);
    }

    public GroupPayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(0xFF333333);
        contentView.setTextSize(14);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setContent(String content) {
        contentView.setText(content == null ? "" : content);
    }
}
