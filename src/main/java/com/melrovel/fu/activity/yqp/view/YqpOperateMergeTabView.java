/*
 * Represents one category tab with a title, an optional divider and a selection indicator. A tap
 * on the tab area passes the bound category item to the registered listener. bindCategoryItem sets
 * the item and selection state, and an initially selected tab fires the same click path so the
 * listener sees it.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpOperateMergeCategoryItemModel;

public class YqpOperateMergeTabView extends LinearLayout {

    private View tabLayout;
    private TextView titleText;
    private View dividerView;
    private View selectImage;

    private YqpOperateMergeCategoryItemModel categoryItem;

    private OnTabItemClickListener tabItemClickListener;

    private boolean tabSelected;//当前选中状态

    /**
     * The field initializer runs after super() and before the constructor body, so the layoutRes
     * constructor can replace it before initView inflates.
     */
    private int layoutRes = R.layout.yqp_operate_merge_tab_item_layout;

    public YqpOperateMergeTabView(Context context, @LayoutRes int layoutRes) {
        super(context);
        // Passing 0 keeps the default tab layout.
        if (layoutRes != 0) {
            this.layoutRes = layoutRes;
        }
        initView(context, null);
    }

    public YqpOperateMergeTabView(Context context) {
        this(context, null);
    }

    public YqpOperateMergeTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YqpOperateMergeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public YqpOperateMergeTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        tabLayout = findViewById(R.id.top_tab_ll);
        titleText = findViewById(R.id.title_tv);
        dividerView = findViewById(R.id.vertical_line_view);
        selectImage = findViewById(R.id.select_img);

        // The listener may be null at bind time; clicks then do nothing, and the item is read when
        // the tap happens, not when the listener is set.
        tabLayout.setOnClickListener(view -> {
            if (tabItemClickListener != null)
                tabItemClickListener.onItemClick(categoryItem);
        });
    }

    public YqpOperateMergeCategoryItemModel getCategoryItem() {
        return categoryItem;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.tabItemClickListener = listener;
    }

    /**
     * Marks the title as selected for selector-based styling; INVISIBLE keeps the indicator's
     * space so the tab width stays the same when selection changes.
     */
    public void setTabSelected(boolean selected) {
        this.tabSelected = selected;
        titleText.setSelected(selected);
        selectImage.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public void bindCategoryItem(@Nullable YqpOperateMergeCategoryItemModel data,
                                 boolean showDividerLine,
                                 boolean selected) {
        categoryItem = data;
        // A null item hides the tab; the null is still stored, so a later click would report null.
        if (data == null) {
            setVisibility(GONE);
        } else {
            titleText.setText(data.getCategoryTitle());
            dividerView.setVisibility(showDividerLine ? VISIBLE : GONE);
            setTabSelected(selected);//首次选中
            if (selected) {//选中执行点击方法
                // Runs the click listener immediately, so it must be registered before
                // bindCategoryItem for the initial selection to reach it.
                tabLayout.performClick();
            }

            setVisibility(VISIBLE);
        }
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public interface OnTabItemClickListener {
        void onItemClick(YqpOperateMergeCategoryItemModel data);
    }
}
