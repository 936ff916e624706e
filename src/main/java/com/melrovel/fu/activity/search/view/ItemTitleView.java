/*
 * Shows a block title built from a list of tip items inside an inner container, which is vertical,
 * centered and padded 16dp top and bottom. setTitle passes the items to
 * SearchResultBean.inflateTitle to fill the container, then styles the container from the first
 * item's picType.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;

public class ItemTitleView extends LinearLayout {

    private LinearLayout container;

    private ArrayList<SearchResultBean.TipItem> tipItems;

    public ItemTitleView(Context context) {
        super(context);
        init(context);
    }

    public ItemTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = BYSystemHelper.dp2px(context, 16F);
        container.setPadding(0, padding, 0, padding);

        setOrientation(VERTICAL);
        addView(container);
    }

    public void setTitle(ArrayList<SearchResultBean.TipItem> tipItems) {
        // A null list is ignored. Passing the same list instance again skips re-inflating, even if
        // its contents changed.
        if (tipItems == null || this.tipItems == tipItems) {
            return;
        }

        this.tipItems = tipItems;
        SearchResultBean.inflateTitle(tipItems, container);

        // When the first item's picType is 3, the container gets a 15dp top margin and a block
        // background. Any other case clears both, so a reused view does not keep the previous
        // style.
        if (tipItems.size() > 0 && tipItems.get(0) != null && tipItems.get(0).picType == 3) {
            int topMargin = BYSystemHelper.dp2px(getContext(), 15F);
            // The container was added to this LinearLayout without params, so it holds
            // LinearLayout.LayoutParams and both casts succeed.
            LinearLayout.LayoutParams layoutParams =
                    (LayoutParams) container.getLayoutParams();
            layoutParams.topMargin = topMargin;
            container.setLayoutParams(layoutParams);
            container.setBackgroundResource(R.drawable.bg_search_result_block_title);
        } else {
            MarginLayoutParams layoutParams =
                    (MarginLayoutParams) container.getLayoutParams();
            layoutParams.topMargin = 0;
            container.setLayoutParams(layoutParams);
            container.setBackground(null);
        }
    }
}
