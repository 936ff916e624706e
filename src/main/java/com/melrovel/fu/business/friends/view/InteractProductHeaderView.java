/*
 * A list header showing one title line, inflated at construction and filled through setData.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class InteractProductHeaderView extends LinearLayout{

    private Context context;

    private TextView titleView;

    public InteractProductHeaderView(Context context) {
        // Passes null attrs so both constructors share one setup path.
        this(context, null);
    }

    public InteractProductHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.header_interact_product_list, this);
        titleView = findViewById(R.id.header_title);
    }

    /**
     * A null or empty title falls back to the fixed default text rather than keeping the previous
     * title.
     */
    public void setData(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("和好友一起去拼团");
        }
    }
}
