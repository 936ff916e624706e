/*
 * Shows one sort tab: a title whose color follows the view's selected state and, for two-way tabs,
 * an arrow icon for the current direction. The owner calls bind with the tab data, whether the tab
 * is selected and the active sort code. The view keeps the item and code so the owner can read
 * them back through getItem and getCurrentSortCode when it works out the next code on a tap.
 */
package com.melrovel.fu.business.repurchase.view;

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
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;

public class RedemptionBuySortItemView extends FrameLayout {
    private TextView titleView;
    private ImageView indicatorView;
    private RedemptionBuyListBean.TabItem item;
    private String sortCode;

    /**
     * Drawables for the ascending, descending and neutral arrow; bind picks one of them on each
     * call.
     */
    private int iconPriceUp = R.drawable.icon_price_up;
    private int iconPriceDown = R.drawable.icon_price_down;
    private int iconPriceGray = R.drawable.icon_price_gray;

    public RedemptionBuySortItemView(@NonNull Context context) {
        this(context, null);
    }

    public RedemptionBuySortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_redemption_sort_item, this);
        titleView = findViewById(R.id.title);
        titleView.setTextColor(getTitleColor());
        indicatorView = findViewById(R.id.indicator);
    }

    /**
     * The first matching state wins, so the empty state set placed after the selected one is the
     * fallback color for every unselected tab. The setSelected call in bind switches between the
     * two colors.
     */
    private ColorStateList getTitleColor() {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected},
                new int[] { },
        };
        int[] colors = new int[] {
                0xff784cfa,
                0xff666666,
        };
        return new ColorStateList(states, colors);
    }

    public void bind(RedemptionBuyListBean.TabItem item, boolean selected, String sortCode) {
        // A null item leaves the view, its stored item and its stored code unchanged.
        if (item == null) {
            return;
        }

        this.item = item;
        this.sortCode = sortCode;

        titleView.setText(item.title);
        if (selected) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setTextAppearance(getContext(), R.style.RegularStyle);
        }
        setSelected(selected);

        // indicator
        if ("oneWay".equals(item.type)) {
            // 单向，不用显示指示器
            indicatorView.setVisibility(GONE);
        } else if ("twoWay".equals(item.type)) {
            // 双向，需要显示指示器
            int icon = iconPriceGray;
            // The arrow shows a direction only for a selected tab whose code equals its ascending
            // or descending code. A selected tab with any other code, such as a default code,
            // keeps the neutral icon. Types other than the two checked leave the indicator as it
            // was.
            if (selected && !TextUtils.isEmpty(sortCode)) {
                if (sortCode.equals(item.ascCode)) {
                    icon = iconPriceUp;
                } else if (sortCode.equals(item.descCode)) {
                    icon = iconPriceDown;
                }
            }
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setImageResource(icon);
        }
    }

    public String getCurrentSortCode() {
        return sortCode;
    }

    public RedemptionBuyListBean.TabItem getItem() {
        return item;
    }
}
