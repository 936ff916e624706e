/*
 * A tab header in the X-Buy category bar that opens a dropdown panel of subcategories below
 * itself. bindTab sets the tab and the current subcategory code. setPanelOpen updates the header's
 * look and shows or hides the panel. A pick from the panel closes it, stores the picked code and
 * tells the listener whether the code changed. The code "-1" is treated as no subcategory chosen:
 * the header then shows the tab title, unbolded, with the plain icon.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean;

/**
 *     desc:x-buy品类展开的单个item
 */
public class XBuyCategoryItemView extends FrameLayout {

    private TextView titleView;

    private ImageView indicatorView;

    private XBuyCategoryBean.TabItem tabItem;

    /**
     * Plain icon when nothing is chosen, down-arrow checked icon when a subcategory is chosen and
     * the panel is closed, and checked icon while the panel is open.
     */
    private int defaultIcon = R.drawable.icon_classify_gray;
    private int checkedDownIcon = R.drawable.icon_classify_checked_down_red;
    private int checkedIcon = R.drawable.icon_classify_checked_red;

    /**
     * 当前选中的二级分类
     */
    private String curCode;

    /**
     * While this is true, refreshState treats the header as selected even when curCode is "-1".
     */
    private boolean panelOpen;

    private XBuyCategoryPanel panel;

    private OnCategoryItemClickListener clickListener;

    public XBuyCategoryItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void dismissPanel() {
        panel.hide();
    }

    /**
     * Hides any panel already shown before filling it again with the tab's subcategories and the
     * current code. Needs bindTab to have set tabItem first.
     */
    private void showPanel() {
        dismissPanel();
        panel.setItems(tabItem.categoryList, curCode);
        // The panel starts just below this view and fills the rest of the root view. For example,
        // y 200, view height 48 and root height 1920 give top 248 and height 1672.
        int top = getYInWindow() + getHeight();
        ViewGroup decor = (ViewGroup) getRootView();
        int height = decor.getHeight() - top;
        panel.setPanelLayout(top, height);
        // A touch outside the panel closes it through setPanelOpen, so the header state and the
        // panel visibility stay in sync.
        panel.setOnClickOutSideListener(() -> setPanelOpen(false));
        panel.show(decor);
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_category_item, this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setTextColor(getTitleColor());
        indicatorView = (ImageView) findViewById(R.id.indicator);

        panel = new XBuyCategoryPanel(getContext());
        panel.setListener((item) -> {
            boolean changed = false;
            setPanelOpen(false);
            // Counts as a change only when the picked code is non-null and differs from the
            // current one. curCode is still overwritten with the picked code either way.
            if (item.code != null && !item.code.equals(curCode)) {
                changed = true;
            }
            curCode = item.code;
            refreshState();
            if (clickListener != null) {
                clickListener.onItemClick(item, changed);
            }
        });
    }

    private ColorStateList getTitleColor() {
        int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_selected},
                new int[]{}
        };
        // ColorStateList uses the first matching state, so the selected color must come before the
        // empty catch-all entry.
        int[] colors = new int[]{0xFFFF5750, 0xFF666666};
        return new ColorStateList(states, colors);
    }

    private int getYInWindow() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1];
    }

    private void refreshState() {
        boolean selected = true;
        // The header shows as unselected only when the panel is closed and no subcategory is
        // chosen.
        if (!panelOpen && "-1".equals(curCode)) {
            selected = false;
        }
        setSelected(selected);
        if (selected) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        int indicatorIcon;
        if (panelOpen) {
            indicatorIcon = checkedIcon;
        } else if (!"-1".equals(curCode)) {
            indicatorIcon = checkedDownIcon;
        } else {
            indicatorIcon = defaultIcon;
        }

        indicatorView.setImageResource(indicatorIcon);

        if ("-1".equals(curCode)) {
            titleView.setText(tabItem.title);
        } else {
            XBuyCategoryBean.CategoryItem item = findCategory(curCode);
            // When the code matches no subcategory of the tab, the title keeps its previous text.
            if (item != null) {
                titleView.setText(item.title);
            }
        }
    }

    public String getCurCategoryCode() {
        return curCode;
    }

    public void setOnCategoryChangedListener(OnCategoryItemClickListener listener) {
        clickListener = listener;
    }

    public void bindTab(XBuyCategoryBean.TabItem tab, String category) {
        tabItem = tab;
        // Closes any open panel so that it does not keep showing the previous tab's subcategories.
        curCode = category;
        if (panelOpen) {
            setPanelOpen(false);
        }
        refreshState();
    }

    private XBuyCategoryBean.CategoryItem findCategory(String code) {
        if (tabItem == null) {
            return null;
        }
        for (XBuyCategoryBean.CategoryItem item : tabItem.categoryList) {
            if (TextUtils.equals(code, item.code)) {
                return item;
            }
        }
        return null;
    }

    public void setPanelOpen(boolean panelOpen) {
        this.panelOpen = panelOpen;
        // The header's look is refreshed before the panel is shown or hidden.
        refreshState();
        if (this.panelOpen) {
            showPanel();
        } else {
            dismissPanel();
        }
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }

    public interface OnCategoryItemClickListener {
        void onItemClick(XBuyCategoryBean.CategoryItem item, boolean changed);
    }
}
