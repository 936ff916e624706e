/*
 * Builds a row of tabs from string labels and keeps one of them highlighted. Callers pick a layout
 * through setTabs, which gives each tab a fixed 60 dp width, or through setNoScrollTab, which
 * loads the labels from resources and splits the row evenly. Both set tabParams and then call
 * buildTabs, which rebuilds all tabs and selects the first. A click on an unselected tab notifies
 * OnTabSelectedListener and then calls setSelect, which styles the new tab and resets the old one.
 * Nothing is shown until one of the two setup methods runs.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计页底部tab导航
 */
public class DesignTabView extends LinearLayout {

    /**
     * -1 means no tab is selected.
     */
    private int selectedIndex = -1;

    private List<TabItemView> tabViews = new ArrayList<TabItemView>();

    private OnTabSelectedListener tabSelectedListener;
    private LayoutParams tabParams;

    public interface OnTabSelectedListener {

        public void onTabSelected(int position);
    }

    public DesignTabView(Context context) {
        super(context);
    }

    public DesignTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void buildTabs(Context context, final String[] labels) {
        // Resetting to -1 makes the closing setSelect(0) run in full instead of being skipped as a
        // repeat of the old index.
        selectedIndex = -1;

        setOrientation(HORIZONTAL);
        removeAllViews();
        tabViews.clear();

        for (int i = 0; i < labels.length; i++) {
            final int index = i;

            TabItemView tabView = new TabItemView(context);
            if (labels != null && labels.length > 0) {
                tabView.setTabText(labels[i]);
            }

            addView(tabView, tabParams);
            tabViews.add(tabView);

            tabView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Clicking the tab that is already current does nothing.
                    if (selectedIndex != index) {
                        if (tabSelectedListener != null) {
                            // The listener runs before setSelect, so inside the callback getSelet
                            // still returns the previous index.
                            tabSelectedListener.onTabSelected(index);
                        }

                        setSelect(index);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // Selecting the first tab here does not notify the listener, and it needs at least one
        // label, because get(0) throws on an empty list.
        setSelect(0);
    }

    public void setTabs(Context context, String[] labels) {
        // Each tab is 60 dp wide, and the 30 px left padding shifts the whole row.
        tabParams = new LayoutParams(BYSystemHelper.dp2px(context,60),LayoutParams.MATCH_PARENT);
        setPadding(30,0,0,0);
        buildTabs(context, labels);
    }

    public int getSelet(){
        return  selectedIndex;
    }

    public void setNoScrollTab(Context context) {
        try {
            String[] labels = context.getResources().getStringArray(
                    R.array.design_tab_labels);
            int itemCount = labels.length;

            setBackgroundColor(getResources().getColor(R.color.white));
            setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum equals the count and each tab has width 0 with weight 1, e.g. four
            // labels give each tab a quarter of the row.
            setWeightSum(itemCount);

            tabParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);

            // 每项宽度占平均宽度
            tabParams.width = 0;
            tabParams.weight = 1;
            tabParams.gravity = Gravity.CENTER;

            buildTabs(context,labels);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setOnTabSelectedListener(
                OnTabSelectedListener listener) {
            this.tabSelectedListener = listener;
    }

    /**
     * 设置选中项(改变颜色、分割线位置)
     * 
     * @param position
     *            从0开始
     */
    public void setSelect(int position) {

        // position must be a valid index into tabViews; passing the current position again changes
        // nothing.
        if (selectedIndex != position) {

            TabItemView selectedView = tabViews.get(position);
            selectedView.labelView.setChecked(true);
            selectedView.labelView.setTextColor(getResources().getColor(R.color.color_7f4395));
            selectedView.bottomLine.setVisibility(View.VISIBLE);

            // 取消上次选中
            if (selectedIndex != -1) {
                // The old index is read here, before selectedIndex is overwritten below.
                TabItemView oldSelectedView = tabViews.get(selectedIndex);
                oldSelectedView.labelView.setChecked(false);
                oldSelectedView.labelView.setTextColor(getResources().getColor(R.color.color_808080));
                oldSelectedView.bottomLine.setVisibility(View.GONE);
            }

            selectedIndex = position;
        }
    }

    /**
     * Each tab inflates its own layout and exposes the label and underline views that setSelect
     * styles.
     */
    public class TabItemView extends FrameLayout {

        public CheckedTextView labelView;

        public TextView bottomLine;

        public TabItemView(Context context) {
            super(context);

            setupViews(context);
        }

        private void setupViews(Context context) {
            LayoutInflater.from(context).inflate(R.layout.item_design_bottom_tab_m, this, true);

            labelView = (CheckedTextView) findViewById(R.id.labelText);
            bottomLine = (TextView) findViewById(R.id.bottomLine);
        }

        public void setTabText(CharSequence text) {
            labelView.setText(text);
        }
    }
}
