/*
 * Fills a ProductOptionView with two items, edit then delete, spaced by a fixed horizontal margin,
 * and lets callers show or hide the edit item.
 */
package com.melrovel.design.text;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.design.R;
import com.melrovel.design.view.ProductOptionView;

import java.util.ArrayList;

/**
 * 文字的删除、编辑操作栏
 */
public class TextDelEditBar extends ProductOptionView {

    public TextDelEditBar(Context context) {
        super(context);
        setupLayout();
    }

    public TextDelEditBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public TextDelEditBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }


    /**
     * 设置布局所有控件
     */
    private void setupLayout() {
        int itemMargin = getResources().getDimensionPixelOffset(R.dimen.d3_36px);
        setItemHorizontalMargin(itemMargin);

        // Order matters: setEditViewVisible treats child 0 as the edit item, so edit must be added
        // first.
        ArrayList<Item> items = new ArrayList<>();
        Item edit = new Item(R.mipmap.icon_text_edit, "编辑", null);
        items.add(edit);
        Item delete = new Item(R.mipmap.icon_text_delete, "删除", null);
        items.add(delete);
        setItems(items);
    }

    /**
     * 修改编辑图标的可见性
     * @param visible ：View的可见性，如View.VISIBLE
     */
    public void setEditViewVisible(int visible) {
        // Before any item view exists there is nothing to change, so the call is skipped.
        if (getChildCount() == 0) {
            return;
        }
        // Child 0 is the edit item because setupLayout adds it before delete.
        View edit = getChildAt(0);
        edit.setVisibility(visible);
    }
}
