/*
 * Shows one sub-category as a title followed by rows of CategoryRowView, three items per row.
 * setData stores the sub-category and rebuilds the title and rows, and loadImages passes the image
 * request on to every row. A group with no data or no items is GONE.
 */
package com.melrovel.fu.fragment.category.view;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.CategoryBean;
import com.melrovel.fu.fragment.category.CategoryDetailView;

/**
 * 某一个“分类条目”组, 每行显示 3 个条目
 */
public class SubCategoryGroupView extends FrameLayout {

    private TextView titleView;
    private LinearLayout rowsLayout;
    private CategoryDetailView detailView;       // 事件响应类

    /**
     * Null until setData, so the constructor's updateViews leaves the group GONE.
     */
    private CategoryBean.CategoryList.SubCategoryList subCategory;   // 当前级细分类 数据

    public SubCategoryGroupView(@NonNull CategoryDetailView detailView) {
        super(detailView.getContext());
        this.detailView = detailView;
        initViews();    // tab -> rows
    }


    /*
        初始化布局，绑定数据
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_subcategory_group, this);   // 2级tab布局
        titleView = (TextView) findViewById(R.id.txtTitle);
        rowsLayout = (LinearLayout) findViewById(R.id.layoutRows);
        updateViews();   // 布局刷新
    }


    private void updateViews() {
        if (subCategory == null || subCategory.itemList == null || subCategory.itemList.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setText(subCategory.title);
            // Old rows are cleared so that a repeated setData replaces them instead of appending.
            rowsLayout.removeAllViews();    // 清除tab 内item
            // Steps through the items three at a time: 7 items give i = 0, 3, 6, so three rows
            // with the last holding (item 6, null, null); item1 is never null because the loop
            // requires i < size.
            for (int i = 0; i < subCategory.itemList.size(); i += 3) {
                // 构造一行数据
                CategoryBean.CategoryList.SubCategoryList.ItemList item1 = (i < subCategory.itemList.size())
                        ? subCategory.itemList.get(i) : null;
                CategoryBean.CategoryList.SubCategoryList.ItemList item2 = ((i + 1) < subCategory.itemList.size())
                        ? subCategory.itemList.get(i + 1) : null;
                CategoryBean.CategoryList.SubCategoryList.ItemList item3 = ((i + 2) < subCategory.itemList.size())
                        ? subCategory.itemList.get(i + 2) : null;

                // Each row gets the detail view so its cell clicks reach
                // CategoryDetailView.onItemClick.
                CategoryRowView rowView = new CategoryRowView(detailView);
                rowView.setItems(item1, item2, item3);

                rowsLayout.addView(rowView);
            }
        }
    }

    
    public void loadImages() {
        // Checks the type of each child, so only CategoryRowView children load images.
        for (int i = 0; i < rowsLayout.getChildCount(); i++) {
            if (rowsLayout.getChildAt(i) instanceof CategoryRowView)
                ((CategoryRowView) rowsLayout.getChildAt(i)).loadImages();
        }
    }


    /**
     * 设置此组数据
     */
    public void setData(CategoryBean.CategoryList.SubCategoryList subCategory) {
        this.subCategory = subCategory;
        updateViews();
    }
}
