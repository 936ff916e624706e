/*
 * Renders one facet as a titled row with a grid of options, a header text showing the current
 * choices, and a see-all toggle. setData stores the FacetItemModel and builds a new
 * FacetItemAdapter over its values. It wires the adapter's selection text into the header and
 * forwards the adapter's clicks to the owner with this row's position. The toggle and reset flip
 * the expanded flag, rotate the arrow and make the adapter show either all options or the capped
 * list. getFilterValue reads the selected flags on the shared value models to build this facet's
 * key:code,code part.
 */
package com.melrovel.fu.ui.customview.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.filter.FacetItemModel;
import com.melrovel.fu.model.filter.FacetItemValueModel;
import com.melrovel.view.BYNoScrollGridView;

public class FilterFacetItemView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private TextView selectedContentView;
    private ImageView moreIcon;
    private RelativeLayout seeAllLayout;
    private BYNoScrollGridView gridView;

    private FacetItemModel facetItem;
    /**
     * Mirrors what the adapter shows: true means all options, false means the capped list of six.
     */
    private boolean expanded;
    private FacetItemAdapter adapter;
    /**
     * Index reported to the owner's item click listener for clicks in this row.
     */
    private int position;

    private FilterFacetView.FilterItemClickListener itemClickListener;

    public FilterFacetItemView(@NonNull Context context) {
        this(context, null);
    }

    public FilterFacetItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterFacetItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupListeners();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_filter_facet_item, this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        selectedContentView = (TextView) findViewById(R.id.tvSelectContent);
        moreIcon = (ImageView) findViewById(R.id.imgMore);
        seeAllLayout = (RelativeLayout) findViewById(R.id.rlSeeALL);
        gridView = (BYNoScrollGridView) findViewById(R.id.gridView);
    }

    private void setupListeners() {
        // Relies on setData having bound an adapter; a row with no values is hidden and never gets
        // one.
        seeAllLayout.setOnClickListener(v -> {
            if (expanded) {
                expanded = false;
                moreIcon.setRotation(0);
            } else {
                expanded = true;
                moreIcon.setRotation(180);
            }
            setExpanded(expanded);
        });
    }

    public void setData(FacetItemModel facetItem, int pos, boolean expanded) {
        // A missing or empty facet hides the row and leaves adapter and facetItem null, which
        // reset and getFilterValue guard against.
        if (facetItem == null || facetItem.values == null || facetItem.values.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.facetItem = facetItem;
        this.position = pos;
        this.expanded = expanded;
        bindData();
    }

    private void bindData() {
        titleView.setText(facetItem.title);

        // 选项超过6个时，才显示更多图标
        if (facetItem.values.size() <= 6) {
            moreIcon.setVisibility(INVISIBLE);
            selectedContentView.setText("");
        } else {
            moreIcon.setVisibility(VISIBLE);
            selectedContentView.setText("");
            setTvSelectContentColor(false);
        }

        // Any type other than the exact string "single" gives multi-choice.
        boolean singleChoice = "single".equals(facetItem.type);
        if (expanded) {
            moreIcon.setRotation(180);
        }
        // A new adapter per bind starts with an empty selectedItems list, while the flags already
        // on the values are kept.
        adapter = new FacetItemAdapter(context, facetItem.values, singleChoice);
        adapter.setFilterChangeListener(this::updateSelectedText);
        adapter.setItemClickListener(() -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
        adapter.setShowAll(expanded);
        gridView.setAdapter(adapter);
    }

    private void setTvSelectContentColor(boolean selected) {
        if (selected) {
            selectedContentView.setTextColor(0xff784DFA);
        } else {
            selectedContentView.setTextColor(0xff666666);
        }
    }

    /**
     * 清空筛选项状态
     */
    public void reset() {
        // 无选项时未绑定数据
        if (adapter == null) {
            return;
        }
        // clearSelection reports an empty string, which clears the header through
        // updateSelectedText. The flags are then zeroed here because the adapter does not touch
        // them.
        adapter.clearSelection();
        for (FacetItemValueModel value : facetItem.values) {
            value.selected = 0;
        }
        adapter.notifyDataSetChanged();
        // The row is collapsed only if it was expanded, which restores the arrow and the six-item
        // cap.
        if (expanded) {
            expanded = false;
            moreIcon.setRotation(0);
            setExpanded(false);
        }
    }

    /**
     * 筛选项处于未选中状态时，不拼接筛选参数
     *
     * @return 单个条件筛选参数（key:code,code）
     */
    public String getFilterValue() {
        if (facetItem != null && facetItem.values != null && !facetItem.values.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Only a flag of exactly 1 counts. For key "color" with codes "red" and "blue"
            // selected, this gives "color:red,blue"; with nothing selected it returns an empty
            // string with no key.
            for (FacetItemValueModel value : facetItem.values) {
                if (value.selected == 1) {
                    sb.append(value.code);
                    sb.append(",");
                }
            }
            String valueStr = sb.toString();
            if (!"".equals(valueStr)) {
                // Drops the trailing comma left by the loop.
                valueStr = valueStr.substring(0, valueStr.length() - 1);
                valueStr = facetItem.key + ":" + valueStr;
            }
            return valueStr;
        }
        return "";
    }

    private void updateSelectedText(String text) {
        if ("".equals(text)) {
            // 未选中任何选项
            if (facetItem.values.size() > 6) {
                setTvSelectContentColor(false);
                selectedContentView.setText("");
            } else {
                selectedContentView.setText("");
            }
        } else {
            setTvSelectContentColor(true);
            selectedContentView.setText(text);
        }
    }

    private void setExpanded(boolean expanded) {
        // notifyDataSetChanged makes the grid read getCount again, so the new cap shows at once.
        adapter.setShowAll(expanded);
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(FilterFacetView.FilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
