/*
 * A full-screen overlay that shows a grid of category chips, slides the grid in and out, and
 * routes touches. setCategories wraps each bean with its index and selected flag and hands the
 * list to the inner adapter, whose getView draws each chip from that flag. show adds the panel to
 * a caller-supplied parent at match-parent size and plays the drop-down animation; hide plays the
 * reverse and detaches the panel 200 ms later. dispatchTouchEvent sorts each gesture on
 * ACTION_DOWN into grid, empty container area or outside, and the remaining events of that gesture
 * follow the same branch.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.HuaWeiDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class RedemptionBuyCategoryPanel extends FrameLayout {

    private View panelContainer;
    private GridView categoryGrid;
    private CategoryItemAdapter adapter;
    private OnCategorySelectedListener categorySelectedListener;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * True from show until the delayed removal in hide runs; show and hide both return early
     * depending on it.
     */
    private boolean shown;
    private OnClickOutSideListener clickOutSideListener;
    // 点击的是否分类选择列表
    private boolean touchOnGrid;
    // 点击的是否panel空白区域
    private boolean touchOnContainer;
    // 是否点击在外部
    private boolean touchOutside;

    public RedemptionBuyCategoryPanel(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_redemption_category_panel, this);
        this.panelContainer = findViewById(R.id.panelContainer);
        this.categoryGrid = findViewById(R.id.categoryItemContainer);
        this.adapter = new CategoryItemAdapter();
        this.categoryGrid.setAdapter(adapter);
        // The highlight moves and the callback fires only when a listener is set, so without one a
        // tap changes nothing; the wrapper's position is its index in the list given to
        // setCategories.
        this.categoryGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (this.categorySelectedListener != null) {
                CategoryItemWrapper item = adapter.getItem(position);
                adapter.setSelectedPosition(position);
                this.categorySelectedListener.onCategorySelected(item.position, item.item);
            }
        });

        // Both animations move by the grid's own height: show starts one full height above and
        // ends in place, and hide does the reverse. The 200 ms duration matches the removal delay
        // in hide.
        this.showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        this.hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        this.showAnimation.setDuration(200);
        this.hideAnimation.setDuration(200);
    }


    /**
     * Linear search for this panel among the parent's children; returns the child just before it,
     * or null when there is no ViewGroup parent, the panel is first (index 0) or it is not found
     * (index -1).
     */
    private View getPreChild() {
        ViewParent parent = this.getParent();
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) parent;
        int index = -1;
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) == this) {
                index = i;
                break;
            }
        }
        if (index < 1) {
            return null;
        }
        return vg.getChildAt(index - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 事件消费
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The three flags are reset and set only on ACTION_DOWN, so MOVE, UP and CANCEL of the
            // same gesture reuse that classification. The grid is tested first, so a point inside
            // both grid and container counts as a grid touch.
            touchOnGrid = false;
            touchOnContainer = false;
            touchOutside = false;
            if (isPointInView(ev, this.categoryGrid)) {
                touchOnGrid = true;
            } else if (isPointInView(ev, this.panelContainer)) {
                touchOnContainer = true;
            } else {
                touchOutside = true;
            }
        }
        if (touchOnGrid) {
            return super.dispatchTouchEvent(ev);
        } else if (touchOnContainer){
            if (ev.getAction() == MotionEvent.ACTION_UP && clickOutSideListener != null) {
                clickOutSideListener.onClickOutSide();
            }
            return true;
        } else if (touchOutside){
            View preChild = getPreChild();
            if (preChild == null || ev.getAction() == MotionEvent.ACTION_MOVE) {
                return super.dispatchTouchEvent(ev);
            } else {
                return preChild.dispatchTouchEvent(ev);
            }
        }
        // Reached only while no flag is set, that is before the first ACTION_DOWN has been seen.
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(OnCategorySelectedListener categorySelectedListener) {
        this.categorySelectedListener = categorySelectedListener;
    }

    public void setOnClickOutSideListener(OnClickOutSideListener clickOutSideListener) {
        this.clickOutSideListener = clickOutSideListener;
    }

    /**
     * Compares the event's screen coordinates with the view's location in its window, with X first
     * passed through the multi-window helper when the context is an Activity. Bounds are strict,
     * so for a view at (0, 100) sized 300 by 200, rawY 100 or 300 is outside and 101 is inside.
     */
    private boolean isPointInView(MotionEvent ev, View v) {
        float rawX = ev.getRawX();
        if (getContext() instanceof Activity) {
            rawX = HuaWeiDisplayHelper.adjustWidthForMultiWindow((Activity) getContext(), rawX);
        }
        float rawY = ev.getRawY();
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return rawX > loc[0] && rawX < loc[0] + v.getWidth()
         && rawY > loc[1] && rawY < loc[1] + v.getHeight();
    }

    /**
     * 设置容器相对于父布局的位置偏移,及容器大小
     * @param offsetY Y轴偏移量
     * @param height 容器的高度
     */
    public void setContainerOffset(int offsetY, int height) {
        // The height is written into the container's existing layout params and applies on its
        // next layout pass; offsetY becomes the container's Y position inside the panel.
        this.panelContainer.getLayoutParams().height = height;
        this.panelContainer.setY(offsetY);
    }

    /**
     * The -1, -1 params are MATCH_PARENT in both directions, so the panel covers the whole parent.
     * The animation is started before addView and runs once the panel is attached; the final
     * notify redraws the chips from the current selection.
     */
    public void show(ViewGroup parent) {
        if (shown) {
            return;
        }
        shown = true;
        this.categoryGrid.startAnimation(showAnimation);
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        parent.addView(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * shown stays true until the delayed runnable runs, so a show during those 200 ms is ignored,
     * while a second hide restarts the animation and posts another removal that finds no parent
     * and does nothing.
     */
    public void hide() {
        if (!shown) {
            return;
        }
        this.categoryGrid.startAnimation(hideAnimation);
        this.postDelayed(() -> {
            shown = false;
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(RedemptionBuyCategoryPanel.this);
            }
        }, 200);
    }

    /**
     * items must be non-null. A null or empty selectCode selects nothing; if several items share
     * the code, each is marked selected but the grid scrolls to the last one. Example: codes a, b,
     * c with selectCode "b" mark wrapper 1 and scroll to index 1.
     */
    public void setCategories(List<RedemptionBuyListBean.CategoryItem> items, String selectCode) {
        ArrayList<CategoryItemWrapper> wrapperItems = new ArrayList<>();
        int selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            RedemptionBuyListBean.CategoryItem item = items.get(i);
            boolean check = !TextUtils.isEmpty(selectCode) && selectCode.equals(item.code);
            CategoryItemWrapper wp = new CategoryItemWrapper();
            wp.selected = check;
            wp.item = item;
            wp.position = i;
            wrapperItems.add(wp);
            if (check) {
                selectedPosition = i;
            }
        }
        adapter.setItems(wrapperItems);
        if (selectedPosition > -1) {
            int finalSelectedPosition = selectedPosition;
            // Posted so the selection is applied after the grid has handled the new adapter data.
            categoryGrid.post(()-> categoryGrid.setSelection(finalSelectedPosition));
        }
    }

    private class CategoryItemAdapter extends BaseAdapter {

        private ArrayList<CategoryItemWrapper> items = new ArrayList<>();
        public void setItems(ArrayList<CategoryItemWrapper> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CategoryItemWrapper getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryItemWrapper item = this.getItem(position);
            LinearLayout container = (LinearLayout) convertView;

            TextView tv;
            if (container == null) {
                container = new LinearLayout(getContext());
                container.setLayoutParams(new ViewGroup.LayoutParams(-1, dpToPx(28)));
                container.setGravity(Gravity.CENTER);
                tv = new TextView(getContext());
                tv.setTextSize(13);
                tv.setMaxLines(1);
                tv.setTag("CategoryItemTv");
                tv.setGravity(Gravity.CENTER);
                container.addView(tv);
            } else {
                tv = container.findViewWithTag("CategoryItemTv");
            }
            container.setBackground(ByDrawableUtils.createBorderedDrawable(item.selected ? 0xffffffff : 0xffF7F7F7,
                    item.selected ? 0xff784DFA :  0xffF7F7F7, dpToPx(4), 2));
            tv.setTextColor(item.selected ? 0xff784DFA :  0xff666666);
            if (item.selected) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTextAppearance(getContext(), R.style.RegularStyle);
            }
            tv.setText(item.item.title);
            return container;
        }

        /**
         * Leaves exactly one wrapper selected when position is in range and none otherwise, then
         * redraws.
         */
        public void setSelectedPosition(int position) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = i == position;
            }
            notifyDataSetChanged();
        }
    }
    private int dpToPx(float dp) {
        return BYSystemHelper.dpToPx(dp);
    }

    /**
     * Per-row state for the adapter; position is fixed at wrap time and is what the selection
     * callback reports.
     */
    private class CategoryItemWrapper {
        RedemptionBuyListBean.CategoryItem item;
        boolean selected;
        int position;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position, RedemptionBuyListBean.CategoryItem item);
    }

    // 点击外框监听
    public interface OnClickOutSideListener {
        void onClickOutSide();
    }
}
