/*
 * Builds a sort and filter bar from a layout of hot, sales, new-product and price tabs plus a
 * filter entry, and reports each tab change as a sort key and order pair. A tab click passes
 * through onClick to handleSortClick, which drops repeats of the current choice. It then stores
 * the state via setSort, which redraws tab selection and the price arrow in updateSortState, and
 * finally calls the sort listener. Calling setSort from outside updates the display without
 * notifying anyone. Filter clicks bypass the sort state, and the remaining setters adjust
 * visibility, selection, padding or background of the inflated views.
 */
package com.melrovel.fu.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 类目商品列表的排序筛选 Item
 *
 */
@NBSInstrumented
public class CategoryMergeSortItemView extends FrameLayout implements View.OnClickListener {

    public interface OnSortClickListener {
        void onSortChanged(String sortKey, String order);
    }

    public interface FilterClickListener {
        void onFilterClick();
    }

    private TextView hotSortView;
    private TextView salesSortView;
    // 新品
    private TextView newProductSortView;
    /**
     * The clickable wrapper of the new-product tab; clicks arrive with its id, llSortNew, not the
     * id of the inner text.
     */
    private View newProductSortContainer;
    private View redPointView;
    private View priceSortView;
    private View filterView;
    private TextView filterTextView;
    private TextView priceTitleView;
    private Context context;
    private FilterClickListener filterClickListener;
    private LinearLayout rootLayout;

    /**
     * Null until the first setSort call and never null afterwards; an empty string means no sort
     * or no order.
     */
    private String sortKey;
    private String sortOrder;

    private OnSortClickListener sortClickListener;

    public CategoryMergeSortItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CategoryMergeSortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout as a child, so every later lookup
        // depends on ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_category_merge_sort_item, this);
        rootLayout = findViewById(R.id.ll_root_view);
        hotSortView = findViewById(R.id.sortHot);
        salesSortView = findViewById(R.id.sortSales);
        newProductSortView=findViewById(R.id.sortNew);
        newProductSortContainer=findViewById(R.id.llSortNew);
        redPointView=findViewById(R.id.viewRedPoint);
        priceSortView = findViewById(R.id.sortPrice);
        filterView = findViewById(R.id.filterView);
        filterTextView = findViewById(R.id.tvFilter);
        priceTitleView = findViewById(R.id.sortPriceTitle);
        hotSortView.setOnClickListener(this);
        salesSortView.setOnClickListener(this);
        newProductSortContainer.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        filterView.setOnClickListener(this);
    }

    /**
     * Re-derives every selection state from sortKey, so at most one tab key matches. The price
     * arrow points up for asc and down for desc, and shows the neutral icon for any other order or
     * whenever price is not the key.
     */
    private void updateSortState() {
        setTabSelected(hotSortView, "hot", sortKey);
        setTabSelected(salesSortView, "sales", sortKey);
        setTabSelected(newProductSortView, "newProduct", sortKey);
        // The price tab is a plain View, so it is set directly instead of through setTabSelected;
        // the check below reads this state.
        priceSortView.setSelected("price".equals(sortKey));
        setTabSelected(priceTitleView,"price",sortKey);
        int drawableRes;
        if (priceSortView.isSelected()) {
            if ("asc".equals(sortOrder)) {
                drawableRes = R.drawable.icon_sizer_sort_up;
            } else if ("desc".equals(sortOrder)) {
                drawableRes = R.drawable.icon_sizer_sort_down;
            } else {
                drawableRes = R.drawable.icon_sizer_sort_999;
            }
        } else {
            drawableRes = R.drawable.icon_sizer_sort_999;
        }
        Drawable drawable = getResources().getDrawable(drawableRes);
        // 这一步必须要做,否则不会显示。
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        priceTitleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * TextUtils.equals is null-safe, so a null key simply leaves the tab unselected.
     */
    private void setTabSelected(TextView textView, String tabKey, String currentKey) {
        textView.setSelected(TextUtils.equals(tabKey, currentKey));
    }

    /**
     * Normalises null to an empty string. Unlike a click, it does not notify the sort listener, so
     * callers can restore state silently.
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

    public int getContentViewPaddingTop() {
        return rootLayout == null ? 0 : rootLayout.getPaddingTop();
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
                // The order toggles against the stored one: asc becomes desc, and desc, empty or
                // null all become asc. Starting from no sort, three price clicks give asc, desc,
                // asc.
                handleSortClick("price", "asc".equals(sortOrder) ? "desc" : "asc");
                break;
            case R.id.llSortNew:
                handleSortClick("newProduct","");
                break;
            case R.id.filterView:
                if (filterClickListener != null){
                    filterClickListener.onFilterClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置父容器的背景
     *
     * @param backgroundColor
     */
    public void setContentBackgroundColor(@ColorRes int backgroundColor) {
        if (rootLayout != null) {
            // Takes a colour resource id, resolved to a colour here, not a raw colour value.
            rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        }
    }

    /**
     * 设置顶部和底部的padding
     *
     * @param paddingTop
     * @param paddingBottom
     */
    public void setContentPadding(float paddingTop, float paddingBottom) {
        if (rootLayout != null) {
            // Left and right padding come from this outer view, not from the inner layout; top and
            // bottom are dp values converted to pixels.
            rootLayout.setPadding(getPaddingLeft(), SizeUtils.dp2px(paddingTop), getPaddingRight(),
                    SizeUtils.dp2px(paddingBottom));
        }
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.filterClickListener = listener;
    }

    /**
     * 设置筛选可见
     * @param isEnable
     */
    public void setFilterEnable(boolean isEnable) {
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
     * 筛选icon是否可见
     *@return
     */
    public boolean isFilterVisible(){
        // Only VISIBLE counts; INVISIBLE and GONE both report false.
        return filterView.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignores a click that would repeat the current state, meaning the same key with both orders
     * empty or the same key with equal orders. Clicking hot while hot is current does nothing, but
     * price always passes a flipped order, so a price click always proceeds.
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
        // State and tab visuals are updated before the listener runs, and the listener receives
        // the normalised fields rather than the arguments.
        setSort(sortKey, sortOrder);
        if (sortClickListener != null) {
            sortClickListener.onSortChanged(this.sortKey, this.sortOrder);
        }
    }
}
