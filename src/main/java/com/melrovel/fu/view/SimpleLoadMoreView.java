/*
 * Footer shown while more items load: the constructor inflates item_loadmore into this FrameLayout
 * and keeps its hint TextView, whose text setHint replaces.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

/**
 * @description：加载更多时底部显示的样式
 */

public class SimpleLoadMoreView extends FrameLayout {
    private final TextView hintText;

    /**
     * With only a Context constructor, this view can be created in code but not inflated from XML,
     * which needs a (Context, AttributeSet) constructor.
     */
    public SimpleLoadMoreView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_loadmore, this);
        hintText = findViewById(R.id.tvLoadMoreHint);
    }

    public void setHint(String text) {
        hintText.setText(text);
    }

}
