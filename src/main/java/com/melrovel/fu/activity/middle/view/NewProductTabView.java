/*
 * Two-tab header that switches between an "all" selection and a single category chosen from a
 * popup grid, which is laid over the window's root FrameLayout just below this view. setData
 * stores the category list that the grid, setSelectCategoryId and click handling all read. Every
 * selection change goes through updateSelection, which stores the id and label, notifies the
 * listener and restyles both tabs. Opening, closing and picking in the popup each report an
 * analytics event through trackEvent, and "-1" is the id used throughout for the all-categories
 * state.
 */
package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import com.melrovel.utils.UBReportUtils;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.middlepage.NewProductCategoryBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;

import java.util.ArrayList;

public class NewProductTabView extends FrameLayout {

    private FrameLayout popupLayer;
    private TextView allTab;
    private TextView categoryTab;
    private View categoryContainer;
    /**
     * "-1" is the all-categories sentinel, so a new view starts with the all tab selected;
     * updateSelection never stores null here.
     */
    private String selectedCategoryId = "-1";
    /**
     * Text shown on the category tab; updateSelection resets it to this default whenever the
     * selection is "-1".
     */
    private String categoryLabel = "分类";
    private OnCategoryItemSelectedListener selectedListener;
    /**
     * Set only by setData and read by the grid adapter, setSelectCategoryId and item clicks; stays
     * null until non-empty data arrives, which keeps the popup from opening.
     */
    private ArrayList<NewProductCategoryBean.CategoryItem> categoryItems;

    public NewProductTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_new_product_tab, this);
        allTab = (TextView) findViewById(R.id.allTabView);
        allTab.setOnClickListener(view -> {
            // The name is left empty because updateSelection swaps in the default label for "-1"
            // anyway.
            updateSelection("-1", "");
            trackAllTabClick();
        });
        categoryContainer = findViewById(R.id.categoryTabViewContainer);
        categoryContainer.setOnClickListener(v -> {
            // showCategoryPopup removes any layer already shown first, so repeated taps rebuild
            // the popup rather than stacking layers.
            showCategoryPopup();
            trackCategoryTabClick();
        });
        categoryTab = (TextView) findViewById(R.id.categoryTabView);
        // Re-create the popup when the view's bottom edge moves while it is shown
        addOnLayoutChangeListener((view1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The popup's top padding is computed from this view's position and height, so it is
            // rebuilt when the bottom edge moves, but only while it is attached.
            if (bottom != oldBottom) {
                if (popupLayer != null && popupLayer.getParent() != null) {
                    showCategoryPopup();
                }
            }
        });
    }

    public void setListener(OnCategoryItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Null or empty data keeps the previous list; items are numbered in place, skipping the "-1"
     * item, e.g. ids ["-1","5","9"] get localPosition -1, 0, 1.
     */
    public void setData(NewProductCategoryBean data) {
        if (data != null && data.categoryList != null && data.categoryList.size() != 0) {
            int actualIndex = 0;
            for (NewProductCategoryBean.CategoryItem item : data.categoryList) {
                if (!"-1".equals(item.categoryId)) {
                    item.localPosition = actualIndex++;
                } else {
                    item.localPosition = -1;
                }
            }
            this.categoryItems = data.categoryList;
        }
    }

    /**
     * Selects the first item whose id matches and notifies the listener like a user pick; an
     * unknown id or missing list leaves the selection unchanged.
     */
    public void setSelectCategoryId(String categoryId) {
        if (categoryItems != null && categoryId != null) {
            for (int i = 0; i < categoryItems.size(); i++) {
                NewProductCategoryBean.CategoryItem item = categoryItems.get(i);
                if (categoryId.equals(item.categoryId)) {
                    updateSelection(item.categoryId, item.categoryName);
                    break;
                }
            }
        }
    }

    public String getSelectCategoryId() {
        return selectedCategoryId;
    }

    /**
     * Does nothing without category data or when the root view is not a FrameLayout, since the
     * layer is added straight to that root.
     */
    private void showCategoryPopup() {
        View popupView = createCategoryGrid();
        if (popupView == null) {
            return;
        }
        View rootView = getRootView();
        if (rootView instanceof FrameLayout) {
            hideCategoryPopup();
            popupLayer = new FrameLayout(getContext());
            int[] vLocation = new int[2];
            getLocationInWindow(vLocation);
            // Places the grid just under this view, e.g. a view at window y=200 with height 48
            // gives 248 px of padding; the area above stays part of the layer and dismisses it on
            // tap.
            int paddingTop = vLocation[1] + getHeight();
            popupLayer.setPadding(0, paddingTop, 0, 0);
            // Taps that reach the layer outside the grid close it; the grid is made clickable so
            // taps on it do not fall through.
            popupLayer.setOnClickListener(v -> hideCategoryPopup());

            FrameLayout popupWindowBg = new FrameLayout(getContext());
            // ARGB colour with low alpha, dimming the content beneath the popup.
            popupWindowBg.setBackgroundColor(0x33000000);
            popupLayer.addView(popupWindowBg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindowBg.addView(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ((FrameLayout) rootView).addView(popupLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setCategoryTabViewArrow(R.drawable.icon_new_product_arrow_up);
            // Runs after the layer is attached so refreshTabStyles sees the popup as open and
            // highlights the category tab.
            refreshTabStyles();
        }
    }

    private void refreshTabStyles() {
        // The category tab is highlighted while the popup is open or a specific category is
        // chosen; the all tab only when the id is "-1", so both can be highlighted while the popup
        // is open over the all state.
        boolean isCategoryShowing = popupLayer != null && popupLayer.getParent() != null;

        categoryTab.setSelected(isCategoryShowing || !"-1".equals(selectedCategoryId));
        // Selected tabs are drawn bold at 16sp, others normal at 14sp.
        categoryTab.setTypeface(categoryTab.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        categoryTab.setText(categoryLabel);
        categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, categoryTab.isSelected() ? 16 : 14);

        allTab.setSelected("-1".equals(selectedCategoryId));
        allTab.setTypeface(allTab.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        allTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, allTab.isSelected() ? 16 : 14);
    }

    private void setCategoryTabViewArrow(int resId) {
        Drawable rightDrawable = getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // intrinsic size first.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                rightDrawable.getIntrinsicHeight());
        categoryTab.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Removal is skipped when the layer is not attached, but styles and arrow are reset either
     * way, which is why showCategoryPopup can call it before building a new layer.
     */
    private void hideCategoryPopup() {
        if (popupLayer != null && popupLayer.getParent() != null) {
            ((ViewGroup) popupLayer.getParent()).removeView(popupLayer);
        }
        refreshTabStyles();
        setCategoryTabViewArrow(R.drawable.icon_new_product_arrow_down);
    }

    private View createCategoryGrid() {
        // A null result makes showCategoryPopup return without showing anything.
        if (categoryItems == null || categoryItems.size() == 0) {
            return null;
        }
        BYNoScrollGridView gridView = new BYNoScrollGridView(getContext());
        // Four columns with 15dp gaps and side padding, 20dp top and 24dp bottom padding.
        gridView.setNumColumns(4);
        int gridLayoutSpace = BYSystemHelper.dp2px(getContext(), 15);
        int gridLayoutPaddingTop = BYSystemHelper.dp2px(getContext(), 20);
        int gridLayoutPaddingBottom = BYSystemHelper.dp2px(getContext(), 24);
        gridView.setHorizontalSpacing(gridLayoutSpace);
        gridView.setVerticalSpacing(gridLayoutSpace);
        gridView.setPadding(gridLayoutSpace, gridLayoutPaddingTop, gridLayoutSpace, gridLayoutPaddingBottom);
        gridView.setBackgroundColor(0xFFFFFFFF);
        gridView.setAdapter(new BaseListAdapter<NewProductCategoryBean.CategoryItem>(
                categoryItems) {
            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                View view = convertView;
                // Recycled cells are always TextViews created here, so the cast below holds.
                if (view == null) {
                    view = new TextView(NewProductTabView.this.getContext());
                }
                TextView textView = (TextView) view;
                NewProductCategoryBean.CategoryItem item = categoryItems.get(i);
                if (item != null) {
                    int padding = BYSystemHelper.dp2px(NewProductTabView.this.getContext(), 8);
                    textView.setPadding(0, padding, 0, padding);
                    textView.setTextSize(12);
                    // A cell is highlighted when its id equals the current selection; an item with
                    // an empty id is never highlighted.
                    boolean isSelected = !TextUtils.isEmpty(item.categoryId) && item.categoryId.equals(selectedCategoryId);
                    textView.setTextColor(NewProductTabView.this.getResources().getColor(isSelected ? R.color.color_784CFA : R.color.color_4a4a4a));
                    textView.setBackgroundResource(isSelected ? R.drawable.bg_border_784cfa : R.drawable.bg_border_f4f4f4_w1_c1);
                    textView.setText(item.categoryName);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                return view;
            }
        });
        gridView.setClickable(true);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onCategoryItemClicked(categoryItems.get(position));
        });

        return gridView;
    }

    private void updateSelection(String categoryId, String categoryName) {
        // Null or empty ids are stored as an empty string, matching the listener's @NonNull
        // parameter.
        selectedCategoryId = TextUtils.isEmpty(categoryId) ? "" : categoryId;
        boolean isAll = "-1".equals(selectedCategoryId);
        categoryLabel = isAll ? "分类" : (categoryName == null ? "" : categoryName);
        if (selectedListener != null) {
            selectedListener.onCategoryItemSelected(selectedCategoryId);
        }
        refreshTabStyles();
    }

    /**
     * The popup is closed before the selection is applied, so the listener and the last restyle
     * run with the layer removed.
     */
    private void onCategoryItemClicked(NewProductCategoryBean.CategoryItem item) {
        hideCategoryPopup();
        updateSelection(item.categoryId, item.categoryName);
        // Only real categories report a layer event, suffixed with their localPosition, e.g. the
        // second real category sends "mpage_new.cate.layer.1".
        if (item.localPosition >= 0) {
            trackEvent("mpage_new.cate.layer." + item.localPosition, "");
        }
        // Picking the "-1" item in the grid also reports the same event as tapping the all tab.
        if ("-1".equals(item.categoryId)) {
            trackAllTabClick();
        }
    }

    private void trackAllTabClick() {
        trackEvent("mpage_new.all", "");
    }

    private void trackCategoryTabClick() {
        trackEvent("mpage_new.cate", "");
    }

    private void trackEvent(String eventId, String eventInfo) {
        // The context supplies reporting parameters only when it implements IBiParamSource;
        // otherwise null is passed.
        Object context = getContext();
        IBiParamSource biParamSource = null;
        if (context instanceof IBiParamSource) {
            biParamSource = (IBiParamSource) context;
        }
        UBReportUtils.reportEvent(eventId, eventInfo, biParamSource);
    }

    public interface OnCategoryItemSelectedListener {

        /**
         * Receives the stored id, which is "-1" for the all selection and never null.
         */
        void onCategoryItemSelected(@NonNull String categoryId);
    }
}
