/*
 * Two-option sort bar with a hot option and a price option whose direction flips on each price
 * tap. Taps go through handleSortClick, which ignores a tap that would not change the key and
 * order, stores the new state through setSort and then notifies the listener. setSort can also be
 * called directly to show a state without notifying anyone. refreshState derives the selected
 * flags and the price arrow from the stored key and order.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SortItemView extends FrameLayout implements View.OnClickListener {
    public SortItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private Context context;

    private View hotView;
    private View priceView;

    private TextView priceTitleView;

    /**
     * Null until the first setSort; after that, setSort stores an empty string in place of null.
     */
    private String sortKey;
    private String sortOrder;

    private OnSortClickListener listener;

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_allowance_sort_item, this);

        hotView = findViewById(R.id.sortHot);
        priceView = findViewById(R.id.sortPrice);
        priceTitleView = findViewById(R.id.sortPriceTitle);
        hotView.setOnClickListener(this);
        priceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.sortHot) {
            handleSortClick("hot", "");
        } else if (id == R.id.sortPrice) {
            // Only a stored "asc" gives "desc". Any other order, including the empty order on the
            // first price tap or after hot, gives "asc".
            String newOrder = "asc".equals(sortOrder) ? "desc" : "asc";
            handleSortClick("price", newOrder);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void handleSortClick(String key, String order) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // A tap with the same key and the same order is ignored. Tapping hot while hot is active
        // returns at the first check, because both orders are empty. A price tap always carries a
        // flipped order, so it always passes.
        if (key.equals(this.sortKey)) {
            if (TextUtils.isEmpty(this.sortOrder) && TextUtils.isEmpty(order)) {
                return;
            }
            if (this.sortOrder != null && order != null && this.sortOrder.equals(order)) {
                return;
            }
        }

        setSort(key, order);

        if (listener != null) {
            // The listener receives the stored values, with null already replaced by empty
            // strings.
            listener.onSortChanged(sortKey, sortOrder);
        }
    }

    public void setSort(String sortKey, String sortOrder) {
        this.sortKey = sortKey == null ? "" : sortKey;
        this.sortOrder = sortOrder == null ? "" : sortOrder;
        refreshState();
    }

    private void refreshState() {
        hotView.setSelected("hot".equals(sortKey));
        priceView.setSelected("price".equals(sortKey));
        int res;
        // The arrow shows a direction only while price is selected with "asc" or "desc"; in every
        // other case the disabled icon is shown.
        if (priceView.isSelected()) {
            if ("asc".equals(sortOrder)) {
                res = R.drawable.icon_sort_asc;
            } else if ("desc".equals(sortOrder)) {
                res = R.drawable.icon_sort_desc;
            } else {
                res = R.drawable.icon_sort_unable;
            }
        } else {
            res = R.drawable.icon_sort_unable;
        }
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
        // intrinsic size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        priceTitleView.setCompoundDrawables(null, null, drawable, null);
    }

    public interface OnSortClickListener {
        void onSortChanged(String sortKey, String sortOrder);
    }
}
