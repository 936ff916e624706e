/*
 * Footer row that inflates a load-more layout and shows a hint text in it; setBottomPadding
 * changes only the bottom padding and skips the call when it already matches.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class ItemLoadMoreView extends LinearLayout {

    private TextView hintView;

    public ItemLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_result_loadmore_layout, this, true);
        hintView = findViewById(R.id.tvTitle);
    }

    /**
     * Left, top and right padding are reset to zero whenever the bottom value changes.
     */
    public void setBottomPadding(int bottom) {
        if (bottom == this.getPaddingBottom()) {
            return;
        }
        this.setPadding(0, 0, 0, bottom);
    }

    public void setShowHint(String text) {
        hintView.setText(text);
    }
}
