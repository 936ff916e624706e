/*
 * Shows a horizontal category tab strip over a ViewPager. When there are more than five categories
 * it also shows an expand button, which opens a full category panel just below the strip.
 * bindCategories passes the list and pager to a ValueRankSliderViewHandler, which builds the title
 * views and moves the indicator; the tab keeps the same list for the panel. setExpanded is the one
 * switch for the expanded flag, title, arrow icon and panel, and each time the panel opens it
 * reads the handler's current selection.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.business.valuerank.model.ValueRankHeaderBean;
import com.melrovel.view.BYRadiusFrameLayout;

import java.util.ArrayList;

public class ValueRankSliderTab extends FrameLayout {
    private View tabContentContainer;
    private BYRadiusFrameLayout tabContainer;
    private ValueRankPagerSlider slider;  // 滑块

    private View openTitle;         // 展开/收起标题
    private View categoryOpenButton;    // 展开/收起按钮
    private ImageView openSwitchIcon;   // 展开/收起视图icon

    /**
     * True while the category panel is open; it is written only in setExpanded, so the button
     * toggle, the arrow icon and the panel stay in step.
     */
    private boolean expanded;

    private ValueRankCategoryPanel categoryPanel;

    /**
     * The same list handed to the handler; it stays null until bindCategories receives a non-empty
     * list, and showCategoryPanel reads it.
     */
    private ArrayList<ValueRankHeaderBean.FirstCategoryItem> categories;

    private ValueRankSliderViewHandler sliderHandler; // delegate

    public ValueRankSliderTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_value_rank_slider_tab, this);
        tabContainer = (BYRadiusFrameLayout) findViewById(R.id.tabContainer);
        tabContentContainer = (View) findViewById(R.id.tabContentContainer);
        slider = (ValueRankPagerSlider)findViewById(R.id.slider);
        // The handler exists before any listener does; setListener forwards the listener to it
        // later.
        sliderHandler = new ValueRankSliderViewHandler(getContext(), slider);
        openTitle = findViewById(R.id.tabOpenTitle);
        categoryOpenButton = findViewById(R.id.btnCategoryOpen);
        openSwitchIcon = (ImageView)findViewById(R.id.ivCategoryOpenSwitch);

        // The panel is created once and then shown and dismissed again and again, never rebuilt.
        categoryPanel = new ValueRankCategoryPanel(getContext());
    }


    /**
     * insert data, config UI, prepare for binding pager
     */
    public void bindCategories(ArrayList<ValueRankHeaderBean.FirstCategoryItem> categories, ViewPager pager){
        // A null or empty list hides the content area and returns before the handler is touched,
        // so earlier categories and the expand state are left as they were.
        if (categories == null || categories.size() == 0){
            // hide
            hideContent();
            return;
        } else {
            // show content
            tabContentContainer.setVisibility(VISIBLE);
        }

        this.categories = categories;
        sliderHandler.bindData(categories, pager);

        //展开收起
        boolean expandedEnable = categories.size() > 5;
        categoryOpenButton.setVisibility(expandedEnable ? VISIBLE: GONE);
        categoryOpenButton.setEnabled(expandedEnable);
        // Each bind replaces the click listener, so repeated binds do not stack toggles.
        categoryOpenButton.setOnClickListener(v -> {
            setExpanded(!expanded);
        });

        // init state: not expanded
        setExpanded(false);
    }


    /**
     * Both title clicks in the strip and picks in the panel report to this one listener; the tab
     * does not change the pager page itself.
     */
    public void setListener(ValueRankSliderTabEventListener listener) {
        sliderHandler.setListener(listener);
        categoryPanel.setListener(listener);
    }

    public void hideContent(){
        tabContentContainer.setVisibility(GONE);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft){
        tabContainer.setRadius(topLeft, topRight, bottomRight, bottomLeft);
    }


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            openTitle.setVisibility(VISIBLE);
            openSwitchIcon.setImageResource(R.drawable.icon_label_up);

            showCategoryPanel();
        } else {
            openTitle.setVisibility(GONE);
            openSwitchIcon.setImageResource(R.drawable.icon_label_down);

            hideCategoryPanel();
        }
    }


    private void showCategoryPanel() {
        // Dismissing first means opening twice does not put a second panel on the root view.
        hideCategoryPanel();

        // With no selection a null id is passed, so the panel highlights nothing.
        ValueRankHeaderBean.FirstCategoryItem selectedCategory = sliderHandler.getSelectedCategory();
        String selectedCategoryId = null;
        if (selectedCategory != null) {
            selectedCategoryId = selectedCategory.categoryId;
        }
        categoryPanel.setCategories(categories, selectedCategoryId);
        // The panel starts at this view's bottom edge in window coordinates and takes the rest of
        // the root height; e.g. top 300 px and height 120 on a 2000 px root gives offset 420 and
        // height 1580.
        int y = getYInWindow() + getHeight();
        ViewGroup rootView = (ViewGroup) getRootView();
        categoryPanel.setPanelOffset(y, rootView.getHeight() - y);
        // A click on the panel collapses through setExpanded, so the flag and icon reset along
        // with the panel.
        categoryPanel.setOnClickListener(v -> {
            setExpanded(false);
        });
        categoryPanel.show(rootView);
    }
    private void hideCategoryPanel() {
        categoryPanel.dismiss();
    }

    private int getYInWindow() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1];
    }


    public interface ValueRankSliderTabEventListener{
        void onCategorySelected(ValueRankHeaderBean.FirstCategoryItem category);
    }

}
