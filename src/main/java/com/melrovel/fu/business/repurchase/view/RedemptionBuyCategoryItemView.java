/*
 * Tab header that opens a category panel just below itself and shows the current choice.
 * selectedCode "-1" means no category, so the title shows the tab's own title; any other code
 * shows that category's title. setExpanded shows or hides the panel and updates the selected state
 * and indicator. Picking a category collapses the panel, stores its code and reports whether it
 * changed. setData must come before expanding, because the panel is filled from
 * tabItem.categoryList.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;

/**
 * 重新购买类目项
 */
public class RedemptionBuyCategoryItemView extends FrameLayout {

    private TextView titleText;
    private ImageView indicatorImage;

    private RedemptionBuyListBean.TabItem tabItem;
    private String selectedCode;
    private boolean expanded;
    /**
     * Created once in initViews and refilled each time it is shown.
     */
    private RedemptionBuyCategoryPanel categoryPanel;

    public void setOnCategoryChangedListener(OnCategoryItemClickListener onCategoryChangedListener) {
        categoryItemClickListener = onCategoryChangedListener;
    }

    private OnCategoryItemClickListener categoryItemClickListener;

    public RedemptionBuyCategoryItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_redemption_category_item, this);
        titleText = (TextView) findViewById(R.id.title);
        indicatorImage = (ImageView) findViewById(R.id.indicator);
        categoryPanel = new RedemptionBuyCategoryPanel(getContext());
        categoryPanel.setListener(new RedemptionBuyCategoryPanel.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int position, RedemptionBuyListBean.CategoryItem categoryItem) {
                setExpanded(false);
                boolean changed = false;
                // Changed only when the new code is non-null and differs from the old one; e.g.
                // "-1" → "12" is true, "12" → "12" is false, and a null new code is never a
                // change.
                if (categoryItem.code != null && !categoryItem.code.equals(selectedCode)) {
                    changed = true;
                }
                selectedCode = categoryItem.code;
                updateView();
                if (categoryItemClickListener != null) {
                    // The last argument, formApi, is always false from a panel pick.
                    categoryItemClickListener.onCategoryItemSelected(position,
                            categoryItem, changed, false);
                }
            }
        });
    }

    /** 显示分类面板 */
    private void showPanel() {
        //先隐藏掉已显示的面板
        hidePanel();
        // The panel is hidden first so it is never shown twice, then refilled with the current
        // list and selection.
        categoryPanel.setCategories(tabItem.categoryList, selectedCode);
        //点击的view底部距屏幕顶端的距离
        int y = getYInWindow() + getHeight();
        // y is this view's bottom in window coordinates and high is the root height left below it;
        // e.g. top 300, height 44, root 2000 → y 344, high 1656.
        ViewGroup decorView = (ViewGroup) getRootView();
        //点击的view底部距屏幕底端的距离
        int high = decorView.getHeight() - y;

        categoryPanel.setContainerOffset(y,high);

        categoryPanel.setOnClickOutSideListener(() ->{
            setExpanded(false);
        });

        //显示分类panel
        categoryPanel.show(decorView);
    }

    private void hidePanel() {
        categoryPanel.hide();
    }

    private ColorStateList getTitleColor(){
        // The empty state array matches every state, so it must stay last or it would shadow the
        // selected color.
        int selectTabTitleColor = 0XFF784CFA;
        int disSelectTabTitleColor = 0XFF666666;
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected },  // selected
                new int[] { },
        };

        int[] colors = new int[] {
                selectTabTitleColor,
                disSelectTabTitleColor
        };
        ColorStateList colorList=new ColorStateList(states,colors);
        return colorList;
    }

    private int checkedDownIcon = R.drawable.icon_classify_checked_down;
    private int checkedIcon = R.drawable.icon_classify_checked;

    private void updateView() {
        // Selected, which gives the highlighted look, while the panel is open or any real category
        // is chosen. The indicator differs only for expanded, since both other branches use the
        // same icon.
        setSelected(expanded || !"-1".equals(selectedCode));
        if (expanded) {
            indicatorImage.setImageResource(checkedIcon);
        } else if ("-1".equals(selectedCode)){
            indicatorImage.setImageResource(checkedDownIcon);
        } else {// 与默认选中不一致
            indicatorImage.setImageResource(checkedDownIcon);
        }
        // If a code matches no category, the title keeps its previous text.
        if ("-1".equals(selectedCode)) {
            titleText.setText(tabItem.title);
        } else {
            RedemptionBuyListBean.CategoryItem item = findCategoryItem(selectedCode);
            if (item != null) {
                titleText.setText(item.title);
            }
        }
    }

    private RedemptionBuyListBean.CategoryItem findCategoryItem(String code) {
        if (tabItem == null) {
            return null;
        }
        for (RedemptionBuyListBean.CategoryItem categoryItem : tabItem.categoryList) {
            // code may be null here. A null code matches an item whose code is also null.
            if (TextUtils.equals(code, categoryItem.code)) {
                return categoryItem;
            }
        }
        return null;
    }

    /**
     * 获得view左上角在窗口中的y坐标
     * @return view顶端的Y坐标
     */
    private int getYInWindow() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1];
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * updateView runs first so the indicator matches before the panel is shown or hidden.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateView();
        if (this.expanded) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    public String getCurCategoryCode() {
        return selectedCode;
    }

    public void setData(RedemptionBuyListBean.TabItem tabItem, String categoryCode) {
        this.tabItem = tabItem;
        this.selectedCode = categoryCode;
        // Rebinding collapses an open panel so it never shows the old list.
        if (expanded) {
            setExpanded(false);
        }
        updateView();
    }

    public interface OnCategoryItemClickListener {

        /**
         * 类目切换.
         *
         * @param pos          位置
         * @param categoryCode 选中的类目
         * @param mainChanged  类目code是否改变
         * @param formApi      来源标记
         */
        void onCategoryItemSelected(int pos, RedemptionBuyListBean.CategoryItem categoryCode, boolean mainChanged, boolean formApi);

    }
}
