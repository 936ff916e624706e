/*
 * Shows a full-width popup that lays out category names as tappable tags in a FlowLayout and keeps
 * track of one selected tag. The constructor inflates the content and installs a touch interceptor
 * that closes the window when a press lands outside its bounds. bindCategories rebuilds the tags
 * from a list and marks the given index as selected. Tapping a tag dismisses the window if it is
 * showing, recolors the old and new tags and reports the new index to the listener. selectedIndex
 * and categoryCount are shared by bindCategories and selectCategory, so taps have no effect until
 * bindCategories has run.
 */
package com.melrovel.fu.design.view.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.view.FlowLayout;
import com.melrovel.fu.design.model.ChannelBean;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 货品品类选择框
 *
 */
public class ChannelCategoryWindow extends PopupWindow {

    private Context context;

    /**
     * Full-alpha ARGB text color used for every tag except the selected one, which is drawn in
     * white.
     */
    private int unselectedColor = 0xFF7F4395;
    private int selectedColor = Color.WHITE;

    private FlowLayout flowLayout;

    /**
     * Index of the highlighted tag, set by bindCategories and changed by selectCategory; it is not
     * range-checked, so an index outside the list leaves no tag highlighted.
     */
    private int selectedIndex;
    /**
     * Tag count from the last bindCategories; while it is zero, selectCategory ignores every call.
     */
    private int categoryCount;

    /**
     * These pixel sizes are converted from dp once in initView and reused for every tag built
     * later.
     */
    private int tagPadding;
    private int tagMinWidth;
    private int tagHeight;

    private OnCategoryListener listener;

    public ChannelCategoryWindow(Context context, OnCategoryListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        installTouchInterceptor();
    }

    private void installTouchInterceptor() {
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The coordinates are relative to the popup's own view, so a negative value, or
                // one at or past the width or height, means the press fell outside the window.
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // 按下位置在窗口范围外时关闭窗口
                if (event.getAction() == MotionEvent.ACTION_DOWN && ((x < 0)
                        || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
                    dismiss();

                    // Returning true consumes the outside press; all other events return false and
                    // are handled normally.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 设置选中的品类
     *
     * @param index
     */
    private void selectCategory(int index) {
        // A tap on the tag that is already selected, or a call before any categories are bound,
        // does nothing and does not notify the listener.
        if (selectedIndex == index || categoryCount == 0) {
            //点击的就是当前的品类，不响应
            return;
        }

        //先将之前选中的设置为初始状态
        View lastSelect = flowLayout.getChildAt(selectedIndex);
        // getChildAt returns null for a missing child, and the instanceof check also skips that
        // case.
        if (lastSelect instanceof TextView) {
            ((TextView) lastSelect).setTextColor(unselectedColor);
            ((TextView) lastSelect).setSelected(false);
        }


        View newSelect = flowLayout.getChildAt(index);
        if (newSelect instanceof TextView) {
            ((TextView) newSelect).setTextColor(selectedColor);
            ((TextView) newSelect).setSelected(true);
        }

        //更新当前选中的index
        selectedIndex = index;
        // The listener receives the new index only after both tags have been recolored.
        if (listener != null) {
            listener.onCategorySelected(selectedIndex);
        }

    }

    /**
     * 为品类tag设置点击事件
     *
     * @param position
     */
    private void bindCategoryClick(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The window closes before the selection is applied, so the listener callback runs
                // after dismiss.
                if (isShowing()) {
                    dismiss();
                }

                selectCategory(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initView() {
        // The view is inflated without a parent, so the root's XML layout params are not
        // generated; the popup sizes it through setWidth and setHeight below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_channel_category, null, false);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.fl_category_detail);
        flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 20));
        flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 10));

        this.setFocusable(true);
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.f7f7f7));

        tagPadding = BYSystemHelper.dp2px(context, 6);
        tagMinWidth = BYSystemHelper.dp2px(context, 64);
        tagHeight = BYSystemHelper.dp2px(context, 24);
    }

    /**
     * @param category 品类列表
     * @param index    当前选中的品类索引
     */
    public void bindCategories(List<ChannelBean.CategoryListBean> category, final int index) {
        // A null list leaves the current tags and selection untouched, while an empty list clears
        // all tags and sets categoryCount to zero.
        if (category == null) {
            return;
        }

        flowLayout.removeAllViews();
        categoryCount = category.size();
        selectedIndex = index;

        for (int i = 0; i < categoryCount; i++) {
            TextView categoryText = new TextView(context);
            categoryText.setText(category.get(i).getCategoryName());
            categoryText.setTextSize(12);
            categoryText.setPadding(tagPadding, 0, tagPadding, 0);
            categoryText.setBackgroundResource(R.drawable.bg_7f4395_circle);
            categoryText.setGravity(Gravity.CENTER);

            // For example, binding three categories with index 1 makes the second tag white and
            // selected and leaves the other two purple and unselected.
            if (i == index) {
                categoryText.setSelected(true);
                categoryText.setTextColor(selectedColor);
            } else {
                categoryText.setSelected(false);
                categoryText.setTextColor(unselectedColor);
            }
            flowLayout.addView(categoryText);

            // Each tag is as wide as its text and exactly tagHeight tall, and its
            // MarginLayoutParams start with zero margins.
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    new ViewGroup.MarginLayoutParams(layoutParams);

            categoryText.setLayoutParams(marginLayoutParams);
            // The minimum width keeps tags with short names at least 64dp wide.
            categoryText.setMinWidth(tagMinWidth);

            // Each listener captures its own position, so the click reports that tag's index.
            bindCategoryClick(categoryText, i);
        }
    }

    /**
     * Receives the index of a newly selected tag, and only when it differs from the previous
     * selection.
     */
    public interface OnCategoryListener {
        void onCategorySelected(int index);
    }
}
