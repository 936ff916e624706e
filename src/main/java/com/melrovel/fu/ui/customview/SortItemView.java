/*
 * Builds a sort and filter bar from a layout of hot, sales, new-product and price tabs plus a
 * filter entry, and reports each tab change as a key and order pair. A tab click passes through
 * onClick to handleSortClick, which skips repeats and stores the state via setSort. That redraws
 * selection and the price arrow in updateSortState, after which the sort listener is called.
 * Calling setSort on its own updates the display without notifying. Filter clicks only call the
 * filter listener, and the remaining setters change visibility or selection of the inflated views.
 */
package com.melrovel.fu.ui.customview;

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

/**
 * 商品列表的排序筛选 Item
 *
 */
@NBSInstrumented
public class SortItemView extends FrameLayout implements View.OnClickListener {

    public interface OnSortClickListener {
        void onSortChanged(String sortKey, String order);
    }

    public interface FilterClickListener {
        void onFilterClick();
    }

    private View hotSortView;
    private View salesSortView;
    // 新品
    private View newProductSortView;
    private View newProductSortContainer;
    private View redPointView;
    private View priceSortView;
    private View filterView;
    private TextView priceTitleView;
    private Context context;
    private FilterClickListener filterClickListener;

    /**
     * Null until setSort first runs and never null afterwards; an empty string means no sort or no
     * order.
     */
    private String sortKey;
    private String sortOrder;

    private OnSortClickListener sortClickListener;

    public SortItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_sort_item, this);
        hotSortView = findViewById(R.id.sortHot);
        salesSortView = findViewById(R.id.sortSales);
        newProductSortView=findViewById(R.id.sortNew);
        newProductSortContainer=findViewById(R.id.llSortNew);
        redPointView=findViewById(R.id.viewRedPoint);
        priceSortView = findViewById(R.id.sortPrice);
        filterView = findViewById(R.id.filterView);
        priceTitleView = findViewById(R.id.sortPriceTitle);
        hotSortView.setOnClickListener(this);
        salesSortView.setOnClickListener(this);
        // The new-product click is taken on its wrapper, so onClick matches llSortNew rather than
        // sortNew.
        newProductSortContainer.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        filterView.setOnClickListener(this);
    }

    /**
     * Each tab is selected only when its key equals sortKey. The price title shows the asc or desc
     * icon, or the disabled icon for any other order or whenever price is not the key.
     */
    private void updateSortState() {
        hotSortView.setSelected("hot".equals(sortKey));
        salesSortView.setSelected("sales".equals(sortKey));
        newProductSortView.setSelected("newProduct".equals(sortKey));
        priceSortView.setSelected("price".equals(sortKey));
        int drawableRes;
        // Relies on the price selection set just above.
        if (priceSortView.isSelected()) {
            if ("asc".equals(sortOrder)) {
                drawableRes = R.drawable.icon_sort_asc;
            } else if ("desc".equals(sortOrder)) {
                drawableRes = R.drawable.icon_sort_desc;
            } else {
                drawableRes = R.drawable.icon_sort_unable;
            }
        } else {
            drawableRes = R.drawable.icon_sort_unable;
        }
        Drawable drawable = getResources().getDrawable(drawableRes);
        // 这一步必须要做,否则不会显示。
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        priceTitleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Nulls become empty strings, and this path does not call the sort listener.
     */
    public void setSort(String newSortKey, String newSortOrder) {
        sortKey = newSortKey;
        if (newSortKey == null) {
            sortKey = "";
        }
        sortOrder = newSortOrder;
        if (newSortOrder == null) {
            sortOrder = "";
        }
        updateSortState();
    }

    public void setSortClickListener(OnSortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.sortHot:
                handleSortClick("hot", "");
                break;
            case R.id.sortSales:
                handleSortClick("sales", "");
                break;
            case R.id.sortPrice:
                // A stored asc flips to desc and any other stored order to asc, so repeated price
                // clicks alternate asc, desc, asc.
                handleSortClick("price", "asc".equals(sortOrder) ? "desc" : "asc");
                break;
            case R.id.llSortNew:
                handleSortClick("newProduct","");
                break;
            case R.id.filterView:
                // Filter clicks leave the sort state untouched.
                if (filterClickListener != null){
                    filterClickListener.onFilterClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }



    public void setFilterClickListener(FilterClickListener listener) {
        this.filterClickListener = listener;
    }

    /**
     * 设置筛选可见
     * @param isEnable
     */
    public void setFilterEnable(boolean isEnable) {
        // GONE also removes the filter's space from the bar.
        filterView.setVisibility(isEnable ? VISIBLE : GONE);
    }

    /**
     * true:设置筛选为选中状态
     * @param select
     */
    public void setFilterSelect(boolean select){
        filterView.setSelected(select);
    }

    /**
     * 设置新品右上角小红点展示与隐藏
     * @param isShow
     */
    public void setSortNewRedPointVisible(boolean isShow){
        redPointView.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * 设置新品显示与隐藏
     *
     */
    public void setSortNewVisible(boolean isShow){
        newProductSortContainer.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * Returns early when the click would repeat the current key and order. For example, clicking
     * hot while hot is active with an empty order does nothing.
     */
    private void handleSortClick(String sortKey, String sortOrder) {
        if (TextUtils.isEmpty(sortKey)) {
            return;
        }
        // 已经选择过相同的sort，不做处理
        if (sortKey.equals(this.sortKey)) {
            if (TextUtils.isEmpty(this.sortOrder) && TextUtils.isEmpty(sortOrder)) {
                return;
            }
            if (this.sortOrder != null && sortOrder != null && this.sortOrder.equals(sortOrder)) {
                return;
            }
        }
        // Updates state and visuals first, then passes the normalised fields, not the raw
        // arguments, to the listener.
        setSort(sortKey, sortOrder);
        if (sortClickListener != null) {
            sortClickListener.onSortChanged(this.sortKey, this.sortOrder);
        }
    }
}
