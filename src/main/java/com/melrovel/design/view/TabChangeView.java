/*
 * Shows a horizontally scrolling row of pill-shaped text tabs built from a list of strings, with
 * one tab highlighted as selected. setTabs rebuilds the row and, after the next layout, centers
 * the selected tab. Taps and setCurrentItem move the highlight through setSelectedIndex, which
 * recolors only the old and the new tab. The selection index and tab count are fields shared by
 * these paths, and only taps reach the item click listener.
 */
package com.melrovel.design.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 颜色圈
 */
public class TabChangeView extends HorizontalScrollView {

    //选择颜色之后，文字大小
    private int tabTextSize = 14;

    //颜色未选中状态
    private int normalTextColor = 0xFF7F4395;

    //颜色选中状态
    private int selectedTextColor = 0xFFFFFFFF;

    //选中颜色索引位置
    private int selectedIndex;

    //颜色个数
    private int tabCount;

    //第一个和最后一个颜色离两侧的距离
    private int horizontalMargin;

    /**
     * The only child of the scroll view; it holds the tab TextViews in order, so a child index
     * equals a tab index.
     */
    private LinearLayout selectedContainer;


    //颜色点击事件
    private OnItemClickListener itemClickListener;

    /**
     * Sizes converted from dp to pixels once in the constructor.
     */
    private int tabPadding;
    private int tabSpacing;
    private int tabMinWidth;
    private int tabHeight;

    public static interface OnItemClickListener {
        void onItemClick(int index);
    }

    public TabChangeView(Context context) {
        this(context, null);
    }

    public TabChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        selectedContainer = new LinearLayout(context);
        selectedContainer.setOrientation(LinearLayout.HORIZONTAL);
        selectedContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        selectedContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(selectedContainer);

        tabPadding = BYSystemHelper.dp2px(context, 13);
        tabSpacing = BYSystemHelper.dp2px(context, 12);
        tabMinWidth = BYSystemHelper.dp2px(context, 61);//min width
        tabHeight = BYSystemHelper.dp2px(context, 23);
    }

    /*
     * 改变选中项
     */
    private void setSelectedIndex(int index) {
        // Skips when the index is already selected or there are no tabs; an index with no child
        // leaves the instanceof checks false but is still stored as selected.
        if (selectedIndex == index || tabCount == 0) {
            return;
        }
        View view = selectedContainer.getChildAt(selectedIndex);
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
            textView.setTextColor(normalTextColor);
            textView.setSelected(false);
        }
        view = selectedContainer.getChildAt(index);
        if (view instanceof TextView) {
            textView = (TextView) view;
            textView.setTextColor(selectedTextColor);
            textView.setSelected(true);
        }
        selectedIndex = index;
    }

    /*
     * 绑定每一个形状的点击事件
     */
    private void bindItemClick(View view, final int i) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The highlight changes before the listener runs, so the listener sees the views
                // already in their new state.
                setSelectedIndex(i);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(i);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 把第i做滚动居中
     */
    private void scrollToItem(int i) {
        if (tabCount == 0) {
            return;
        }
        View view = selectedContainer.getChildAt(i);
        if (view == null) {
            return;
        }
        // Puts the tab's middle at the middle of the view. Example: left 500, tab width 100 and
        // view width 720 give scrollX 190.
        int scrollX = view.getLeft() + view.getWidth() / 2 - getMeasuredWidth() / 2;
        // smoothScrollTo clamps to the scrollable range, so tabs near either end scroll only as
        // far as the content allows.
        smoothScrollTo(scrollX, 0);
    }

    /**
     * 设置颜色分类
     *
     * @param selectedIndex 选中那一个
     */
    public void setTabs(List<String> colors, int selectedIndex) {
        if (colors == null) {
            return;
        }
        // Rebuilding drops the old views and their click bindings; the passed index is stored as
        // is, without range checks.
        selectedContainer.removeAllViews();
        tabCount = colors.size();
        this.selectedIndex = selectedIndex;
        TextView textView;
        for (int i = 0; i < colors.size(); i++) {
            textView = new TextView(getContext());
            textView.setText(colors.get(i));
            // A plain number passed to setTextSize is read as sp.
            textView.setTextSize(tabTextSize);
            textView.setPadding(tabPadding, 0, tabPadding, 0);
            textView.setBackgroundResource(R.drawable.bg_7f4395_circle);
            textView.setGravity(Gravity.CENTER);
            if (i == selectedIndex) {
                textView.setSelected(true);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setSelected(false);
                textView.setTextColor(normalTextColor);
            }
            textView.setMinWidth(tabMinWidth);
            selectedContainer.addView(textView);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    tabHeight);
            // Only gaps between tabs get spacing, so the last tab has no right margin; edge insets
            // come from setmMarginLeftAndRight.
            if (i != colors.size() - 1) {
                p.rightMargin = tabSpacing;
            }
            textView.setLayoutParams(p);
            // Each click listener captures its own position i.
            bindItemClick(textView, i);
        }
        //对正在选中的tab居中
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Removes itself on the first call, so centering happens once per setTabs, after the
            // new tabs have positions; it reads the selectedIndex field at that moment, so a tap
            // before layout changes which tab is centered.
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                //该方法在api 16后给予了替代
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                scrollToItem(TabChangeView.this.selectedIndex);
            }
        });
    }

    /*
     * 设置选中项
     */
    public void setCurrentItem(int index) {
        // Moves the highlight and scrolls without calling the click listener.
        setSelectedIndex(index);
        scrollToItem(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setmMarginLeftAndRight(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        // Padding on the container insets the first and last tab from the edges; the value is in
        // pixels.
        selectedContainer.setPadding(this.horizontalMargin, 0, this.horizontalMargin, 0);
    }

}
