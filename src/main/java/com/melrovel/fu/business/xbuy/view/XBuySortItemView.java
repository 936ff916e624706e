/*
 * Draws one sort tab: a title and an optional arrow indicator. bind stores the tab and its current
 * sort code and sets the selected state. The selected state drives the title colour through a
 * ColorStateList, plus a bold or normal typeface. Two-way tabs show an up, down or neutral arrow
 * chosen by comparing the sort code with the tab's ascending and descending codes.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean.TabItem;

public class XBuySortItemView extends FrameLayout {

    private TextView titleView;
    private ImageView indicatorView;

    private TabItem item;
    private String sortCode;
    private int priceUpIcon = R.drawable.icon_price_up_red;
    private int priceDownIcon = R.drawable.icon_price_down_red;
    private int priceNeutralIcon = R.drawable.icon_price_gray;

    public XBuySortItemView(@NonNull Context context) {
        this(context, null);
    }

    public XBuySortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_sort_item, this);
        titleView = findViewById(R.id.title);
        titleView.setTextColor(getTitleColor());
        indicatorView = findViewById(R.id.indicator);
    }

    private ColorStateList getTitleColor() {
        // ColorStateList uses the first matching state set, so the selected entry must come before
        // the empty set, which matches every state and acts as the fallback.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{},
        };
        return new ColorStateList(states, new int[]{0xFFFF5750, 0xFF666666});
    }

    public String getCurrentSortCode() {
        return sortCode;
    }

    public TabItem getItem() {
        return item;
    }

    public void bind(TabItem item, boolean selected, String sortCode) {
        // A null item keeps the previous binding and state.
        if (item == null) {
            return;
        }
        this.item = item;
        this.sortCode = sortCode;
        titleView.setText(item.title);
        // Sets the view's own selected state, which XBuySortView later reads through isSelected,
        // and which the title colour follows.
        setSelected(selected);
        if (selected) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Types other than these two leave the indicator as it was.
        if ("oneWay".equals(item.type)) {
            indicatorView.setVisibility(GONE);
        } else if ("twoWay".equals(item.type)) {
            // A tab that is unselected, or whose code matches neither direction, shows the neutral
            // icon. Example: when selected with sortCode equal to descCode, the down icon is
            // shown.
            int iconResId = priceNeutralIcon;
            if (selected) {
                if (!TextUtils.isEmpty(sortCode)) {
                    if (sortCode.equals(item.ascCode)) {
                        iconResId = priceUpIcon;
                    } else if (sortCode.equals(item.descCode)) {
                        iconResId = priceDownIcon;
                    }
                }
            }
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setImageResource(iconResId);
        }

    }
}
