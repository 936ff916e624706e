/*
 * An option bar with two items, edit and then delete, set up in each constructor with icons,
 * labels and a fixed horizontal gap. setEditViewVisible changes the visibility of the first child
 * view, which holds the position of the edit item in the list.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.melrovel.fu.R;
import com.melrovel.fu.view.ProductOptionView;

import java.util.ArrayList;

/**
 * 文字编辑删除选择
 */
public class TextDelEditBar extends ProductOptionView {

    public TextDelEditBar(Context context) {
        super(context);
        initItems();
    }

    public TextDelEditBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    public TextDelEditBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    /**
     * 初始化选择控制状态UI
     */
    private void initItems(){
        //设置item间隔
        setItemHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.d3_36px));
        //设置item选项
        ArrayList<ProductOptionView.Item> items = new ArrayList<>();
        // List order sets the display order; edit is added first.
        items.add(new ProductOptionView.Item(R.drawable.icon_text_edit,"编辑",null));
        items.add(new ProductOptionView.Item(R.drawable.icon_text_delete,"删除",null));
        setItems(items);
    }

    /**
     * state is a View visibility constant such as VISIBLE or GONE. Nothing happens while there are
     * no children.
     */
    public void setEditViewVisible(int state) {
        if (getChildCount() != 0) {
            getChildAt(0).setVisibility(state);
        }
    }
}
