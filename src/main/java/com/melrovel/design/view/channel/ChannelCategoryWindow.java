/*
 * Shows a popup window that lists channel categories as pill-shaped text items in a flow layout
 * and reports which one the user picks. setCategories rebuilds the items and marks the default
 * one, so each child's index in the flow layout matches its category index. Tapping an item
 * dismisses the popup and then calls selectCategory. That method moves the selected styling from
 * selectedIndex to the tapped item and notifies the listener. A touch interceptor also dismisses
 * the popup on any press outside its content.
 */
package com.melrovel.design.view.channel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.design.module.ChannelBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ChannelCategoryWindow extends PopupWindow {
    /**
     * Opaque color for unselected items; the selected item uses opaque white so it stands out on
     * the item background.
     */
    private int normalTextColor = 0xFF7F4395;
    private int selectedTextColor = 0xFFFFFFFF;

    private Context context;
    private FlowLayout flowLayout;
    private OnCategoryListener listener;
    /**
     * itemCount and selectedIndex are set by setCategories and read by selectCategory;
     * selectedIndex is a child index in flowLayout.
     */
    private int itemCount;
    private int selectedIndex;
    private int minItemWidth;
    private int itemHeight;
    private int horizontalPadding;

    public ChannelCategoryWindow(Context context, OnCategoryListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        initTouchInterceptor();
    }

    private void initView() {
        // The layout is inflated with no parent because the popup itself becomes its container
        // through setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_channel_category_indesign, null, false);
        flowLayout = view.findViewById(R.id.fl_category_detail);
        flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 20.0F));
        flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 10.0F));
        setFocusable(true);
        setContentView(view);
        // 设置窗口的长和宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);    // 触摸popupwindow外部，popupwindow消失
        setBackgroundDrawable(context.getResources().getDrawable(R.color.f7f7f7));
        // These pixel sizes are converted from dp once here and reused for every item built in
        // setCategories.
        horizontalPadding = BYSystemHelper.dp2px(context, 6.0F);
        minItemWidth = BYSystemHelper.dp2px(context, 64.0F);
        itemHeight = BYSystemHelper.dp2px(context, 24.0F);
    }

    private void initTouchInterceptor() {
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The coordinates are relative to the popup's content view, so a value outside
                // 0..width or 0..height means the press fell outside the popup.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                int width = v.getWidth();
                int height = v.getHeight();
                // Only an outside ACTION_DOWN dismisses and consumes the event; every other event
                // returns false so normal touch handling continues.
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A null list leaves the current items untouched, while an empty list clears them and sets
     * itemCount to 0, which makes selectCategory do nothing. defaultPosition is not range-checked:
     * with -1, no item is highlighted.
     */
    public void setCategories(List<ChannelBean.CategoryListBean> categories, int defaultPosition) {
        if (categories == null) {
            return;
        }
        // Clearing old children first keeps child indices equal to list indices, which
        // selectCategory relies on.
        flowLayout.removeAllViews();
        itemCount = categories.size();
        selectedIndex = defaultPosition;
        for (int i = 0; i < itemCount; i++) {
            TextView textView = new TextView(context);
            textView.setText(categories.get(i).getCategoryName());
            textView.setTextSize(12);
            textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            textView.setBackgroundResource(R.drawable.bg_7f4395_circle);
            textView.setGravity(Gravity.CENTER);
            if (i == defaultPosition) {
                textView.setSelected(true);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setSelected(false);
                textView.setTextColor(normalTextColor);
            }
            flowLayout.addView(textView);
            // Each item has a fixed height and a width that wraps its text, wrapped in
            // margin-capable params.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
            textView.setLayoutParams(new ViewGroup.MarginLayoutParams(layoutParams));
            // Short names still get at least the 64dp minimum width.
            textView.setMinWidth(minItemWidth);
            bindClickListener(textView, i);
        }
    }

    private void bindClickListener(final View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The popup closes even when the tapped item is already selected; in that case
                // selectCategory returns early and the listener is not called.
                if (isShowing()) {
                    dismiss();
                }
                selectCategory(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void selectCategory(int position) {
        // Re-tapping the current item, or having no items, changes nothing. If the old index has
        // no child, getChildAt returns null and that step is skipped.
        if (selectedIndex == position || itemCount == 0) {
            return;
        }

        // The previous item is restyled to normal before the new one is highlighted. For example,
        // moving from 0 to 2 turns item 0 back to normal and item 2 to white, then reports 2.
        View childAt = flowLayout.getChildAt(selectedIndex);
        if (childAt instanceof TextView) {
            TextView textView = (TextView) childAt;
            textView.setTextColor(normalTextColor);
            textView.setSelected(false);
        }

        childAt = flowLayout.getChildAt(position);
        if (childAt instanceof TextView) {
            TextView textView = (TextView) childAt;
            textView.setTextColor(selectedTextColor);
            textView.setSelected(true);
        }

        selectedIndex = position;
        if (listener != null) {
            listener.onCategorySelected(selectedIndex);
        }
    }

    /**
     * Receives the index of the newly selected category, in the order of the list passed to
     * setCategories.
     */
    public interface OnCategoryListener {
        void onCategorySelected(int position);
    }

}
