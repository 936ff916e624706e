/*
 * Horizontally scrolling strip of tabs held in one inner horizontal container. Selecting a
 * position recolors the old and new tab text views, marks them selected or not, and smoothly
 * scrolls so the selected tab is centered. The tab count is re-read from the container on each
 * selection and gates the scrolling.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.helper.BYSystemHelper;

public class TabChangeView extends HorizontalScrollView {
    /**
     * The only direct child of this scroll view; the tabs are its children, indexed by position.
     */
    private LinearLayout tabContainer;              //装item的容器

    /**
     * Starts at 0, so selecting 0 first changes no colors or selection state.
     */
    private int currentIndex;
    private int unselectedColor = 0xff7f4395;
    private int selectedColor = 0xffffffff;
    /**
     * Updated only in updateSelection, so scrollToTab sees the count as of the latest selection.
     */
    private int itemCount;


    // 容器左右边距
    private int marginLeftRight;

    public TabChangeView(Context context) {
        this(context,null);
    }

    public TabChangeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TabChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(this.tabContainer);

        BYSystemHelper.dp2px(context, 13.0F);
        BYSystemHelper.dp2px(context, 12.0F);
        BYSystemHelper.dp2px(context, 61.0F);
        BYSystemHelper.dp2px(context, 23.0F);
    }

    private void scrollToTab(int index) {
        // Nothing to scroll to while the container has no children.
        if (itemCount == 0) {
            return;
        }
        View selectedTextView = tabContainer.getChildAt(index);
        int itemLeft = selectedTextView.getLeft();
        // Scrolls so the tab's middle sits at the horizontal center. Example: left 500, tab width
        // 100 and view width 400 scroll to 350.
        this.smoothScrollTo(itemLeft + selectedTextView.getWidth()/2 - this.getMeasuredWidth()/2,0);
    }

    /**
     * A call with the current index does nothing. Children that aren't TextViews keep their look,
     * but the index still moves.
     */
    private void updateSelection(int newPosition) {
        itemCount = tabContainer.getChildCount();
        if (currentIndex != newPosition && itemCount != 0) {
            View fromTextView = tabContainer.getChildAt(currentIndex);
            if (fromTextView instanceof TextView) {
                TextView fromTv = (TextView) fromTextView;
                fromTv.setTextColor(unselectedColor);
                fromTv.setSelected(false);
            }
            View selectedTextView = tabContainer.getChildAt(newPosition);
            if (selectedTextView instanceof TextView) {
                TextView selectedTv = (TextView) selectedTextView;
                selectedTv.setTextColor(selectedColor);
                selectedTv.setSelected(true);
            }
            currentIndex = newPosition;
        }
    }
    /**
     *  选中并滚动到指定位置的 tab
     */
    public void setCurrentItem(int position) {
        // Selection runs first because it refreshes itemCount, which scrollToTab checks.
        updateSelection(position);
        scrollToTab(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public interface OnItemClickListener {
    }


    /**
     * Applies the value as equal left and right padding on the tab container.
     */
    public void setmMarginLeftAndRight(int marginLeftRight) {
        this.marginLeftRight = marginLeftRight;
        tabContainer.setPadding(marginLeftRight,0,marginLeftRight,0);
    }

}
