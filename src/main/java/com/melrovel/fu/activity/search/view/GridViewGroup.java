/*
 * Lays out a group of single-line text or button items in rows, wrapping to the next row when an
 * item's measured width plus spacing would pass the group's width. onMeasure measures the children
 * first, then runs the same wrap walk as onLayout to count rows for the height, so the two must
 * stay in step when spacing or sizing changes. Items are created by setItems or addItem. A click
 * listener must be set afterwards, because each setGroupClickListener variant binds only to the
 * children present at that moment. An item's selected state is not stored anywhere; it is read
 * back by comparing the item's current text color with the selected color.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class GridViewGroup<X extends TextView> extends ViewGroup {
    private int textModeHorPadding = 5;// 文字模式下文字的左右间距
    private int textModeVerPadding = 5;// 文字模式下文字的上下间距
    private int horInterval = 10;// 水平之间的间隔
    private int verInterval = 10;// 垂直之间的间隔
    private int itemTextSize = 12;
    /********************** item默认样式 ***********************/
    private int itemBGResNor = R.drawable.bg_screening_item_nor;
    private int itemTextColorNor = Color.parseColor("#666666");
    /********************** item点击样式 ***********************/
    private int itemBGResPre = R.drawable.bg_screening_item_pre;
    private int itemTextColorPre = Color.parseColor("#7F4395");
    private int groupWidth;// 用于measure之后知道父控件多宽
    /**
     * Item size used for the layout params in fixed-size mode; it is read from dimension resources
     * at construction.
     */
    private int childViewWidth = getResources().getDimensionPixelOffset(R.dimen.d3_262px);
    private int childViewHeight = getResources().getDimensionPixelOffset(R.dimen.x3_64px);
    /**
     * When true, items get fixed layout params, and onLayout and the height walk give each item
     * one third of the row after four intervals are taken out.
     */
    private boolean fixedChildSize = true;

    private int measuredGroupWidth;// 用于measure之后知道父控件测量多宽
    private int groupPos;// 回调时传出的分组位置

    private ArrayList<String> items = new ArrayList<String>();

    private OnGroupItemClickListener groupClickListener;
    /**
     * Counts row breaks found by the last getViewHeight walk; a single row leaves it at 0.
     */
    private int lineNum;// 用于判断是不是换行

    private Context context;

    public GridViewGroup(Context context) {
        this(context, null);
    }

    public GridViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Resource spacing replaces the field defaults here. The one-argument constructor
        // delegates to this one, so both paths get it.
        horInterval = getResources().getDimensionPixelOffset(R.dimen.x3_22px);
        verInterval = getResources().getDimensionPixelOffset(R.dimen.x3_24px);
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY and the suggested minimum for UNSPECIFIED.
     * onMeasure discards this result and takes the height from getViewHeight instead.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                result = getSuggestedMinimumHeight();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Every mode, including UNSPECIFIED, returns the spec size, so the group takes the full width
     * it is offered.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
            case View.MeasureSpec.UNSPECIFIED:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Walks the children the same way onLayout does to add up row heights. Example with width
     * 1000, horInterval 22 and items measuring 300: each item needs 322, and the running width
     * goes 22, 348, 674, 1000. The fourth item (322 + 1000 > 1000) starts a new row, so three
     * items fit per row.
     */
    private int getViewHeight() {
        int currentWidth = horInterval;
        int totalHeight = verInterval;
        lineNum = 0;
        if (getChildCount() > 0) {
            totalHeight = getChildAt(0).getMeasuredHeight() + verInterval;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth;
            if (fixedChildSize) {
                // Fixed mode: with groupWidth 1000 and horInterval 22 this gives (1000 - 88) / 3 =
                // 304.
                childWidth = (groupWidth - horInterval * 4) / 3;
            } else {
                childWidth = child.getMeasuredWidth();
            }
            int childHeight = child.getMeasuredHeight();
            // An item wider than half the group adds its own row height. When it is the first
            // child, the starting height is dropped first so that row is not counted twice.
            if (childWidthWithInterval(i) > measuredGroupWidth / 2) {
                if (i == 0) {
                    lineNum = 0;
                    totalHeight = 0;
                }
                totalHeight += childHeight + verInterval;
            } else if (childWidthWithInterval(i) + currentWidth > measuredGroupWidth) {
                // 换行
                currentWidth = childWidth + horInterval * 2;
                // The new row already holds this child, so the running width restarts at its width
                // plus a leading and a trailing interval, and the normal increment is skipped.
                totalHeight += childHeight + verInterval;
                lineNum++;
                continue;
            }
            currentWidth += childWidth + horInterval;
        }
        return totalHeight;
    }

    /**
     * Buttons get horizontal padding only, leaving vertical padding at zero; plain text items also
     * get the vertical text padding.
     */
    private void setItemPadding(X tv) {
        if (tv instanceof Button) {
            tv.setPadding(textModeHorPadding, 0, textModeHorPadding, 0);
        } else {
            tv.setPadding(textModeHorPadding, textModeVerPadding, textModeHorPadding, textModeVerPadding);
        }
    }

    /**
     * Meaningful only after a measure pass, since getViewHeight sets it.
     */
    public int getLineNum() {
        return lineNum;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions follow the same running-left rule as getViewHeight. The wrap test uses the
        // child's measured width, while the drawn width may be the fixed one-third width.
        int childTop = verInterval;
        int childLeft = horInterval;
        int childWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Forces every child visible, so hiding an item through its visibility does not
            // survive a layout pass.
            child.setVisibility(View.VISIBLE);
            if (fixedChildSize) {
                childWidth = (groupWidth - horInterval * 4) / 3;
            } else {
                childWidth = child.getMeasuredWidth();
            }
            int childHeight = child.getMeasuredHeight();
            if (childWidthWithInterval(i) + childLeft > measuredGroupWidth) {
                childLeft = horInterval;
                // Each wrap advances by the current child's height, so rows assume equal item
                // heights.
                childTop += verInterval + childHeight;
            }
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft += childWidth + horInterval;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        groupWidth = measureWidth(widthMeasureSpec);
        this.measuredGroupWidth = measureWidth(widthMeasureSpec);
        measureHeight(heightMeasureSpec);
        // Children must be measured before getViewHeight, which reads their measured widths and
        // heights.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = getViewHeight();
        setMeasuredDimension(measuredGroupWidth, height);
    }

    /**
     * Affects only items added after this call, through addItem's layout params and max width.
     */
    public void setChildViewHeight(int childViewHeight) {
        this.childViewHeight = childViewHeight;
    }

    public void setChildViewWidth(int childViewWidth) {
        this.childViewWidth = childViewWidth;
    }

    /**
     * 点击后回调，并切换该item的选中状态（选中时其余item恢复普通状态）
     */
    public void setGroupClickListener(OnGroupItemClickListener l) {
        // The listener is called before toggleItem, so it sees the style from before the click.
        this.groupClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child captures its own index when bound; after setItems replaces the children,
            // a listener must be set again.
            final int position = i;
            ((TextView) getChildAt(i)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    groupClickListener.onItemClick(position, groupPos);
                    toggleItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 点击后切换该item的选中状态，再回调
     */
    public void setGroupClickListener2(OnGroupItemClickListener l) {
        this.groupClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            ((TextView) getChildAt(i)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Unlike toggleItem, setItemStyle flips only this item, so several items can
                    // be selected together, and the listener already sees the new style.
                    setItemStyle(position);
                    groupClickListener.onItemClick(position, groupPos);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 点击后只回调，不改变item样式
     */
    public void setGroupClickListener3(OnGroupItemClickListener l) {
        this.groupClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            ((TextView) getChildAt(i)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    groupClickListener.onItemClick(position, groupPos);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Passed back as the second argument of every item click, so one listener can serve several
     * groups.
     */
    public void setGroupPos(int pos) {
        this.groupPos = pos;
    }

    /**
     * Takes effect on the next measure and layout, replacing the constructor's resource value.
     */
    public void setHorInterval(int horInterval) {
        this.horInterval = horInterval;
    }

    public void setItemBGResNor(int itemBGResNor) {
        this.itemBGResNor = itemBGResNor;
    }

    public void setItemBGResPre(int itemBGResPre) {
        this.itemBGResPre = itemBGResPre;
    }

    /**
     * Flips one item between the selected and normal look, deciding by its current text color;
     * indexes at or past the child count are ignored. Changing itemTextColorPre after items were
     * selected makes those items read as unselected.
     */
    public void setItemStyle(int groupPosition) {
        if (groupPosition < getChildCount()) {
            TextView tv = (TextView) getChildAt(groupPosition);
            if (tv.getCurrentTextColor() == itemTextColorPre) {
                tv.setBackgroundResource(itemBGResNor);
                tv.setTextColor(itemTextColorNor);
            } else {
                tv.setBackgroundResource(itemBGResPre);
                tv.setTextColor(itemTextColorPre);
            }
        }
    }

    public void setItemTextColorNor(int itemTextColorNor) {
        this.itemTextColorNor = itemTextColorNor;
    }

    public void setItemTextColorPre(int itemTextColorPre) {
        this.itemTextColorPre = itemTextColorPre;
    }

    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    public void setTextModePadding(int textModePadding) {
        this.textModeHorPadding = textModePadding;
    }

    public void setTextModePadding2(int textModePadding2) {
        this.textModeVerPadding = textModePadding2;
    }

    public void setVerInterval(int verInterval) {
        this.verInterval = verInterval;
    }

    /**
     * @param pos
     * @return this item and the following interval in all
     */
    private int childWidthWithInterval(int pos) {
        // Uses the measured width, not the fixed one-third width, so wrap decisions depend on each
        // item's own measured size.
        return getChildAt(pos).getMeasuredWidth() + horInterval;
    }

    /**
     * Selecting an item first resets all items, so at most one stays selected through this method.
     * Clicking the selected item again returns it to normal.
     */
    public void toggleItem(int item) {
        if (item < getChildCount()) {
            TextView tv = (TextView) getChildAt(item);
            if (tv.getCurrentTextColor() == itemTextColorPre) {
                tv.setBackgroundResource(itemBGResNor);
                tv.setTextColor(itemTextColorNor);
            } else {
                resetItems();
                tv.setBackgroundResource(itemBGResPre);
                tv.setTextColor(itemTextColorPre);
            }
        }
    }

    /**
     * item的样式回归普通状态
     */
    public void resetItems() {
        // Padding is reapplied along with the background, since setting a background resource can
        // replace a view's padding with the drawable's own.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setBackgroundResource(itemBGResNor);
            tv.setTextColor(itemTextColorNor);
            setItemPadding((X) tv);
        }
    }

    /**
     * @param items : item上显示的String
     * @param pics  ：未使用
     * @param mode  : item的模式，"BTNMODE"为按钮模式，"TEVMODE"为文字模式
     */
    public void setItems(ArrayList<String> items, ArrayList<Integer> pics, String mode) {
        // Replaces all children, which also drops any listeners bound by the setGroupClickListener
        // variants.
        this.items = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++)
            addItem(items.get(i), mode);
    }

    /**
     * @param item : item上显示的String
     * @param mode : item的模式，"BTNMODE"为按钮模式，"TEVMODE"为文字模式
     */
    public void addItem(String item, String mode) {
        TextView tv = null;
        // The mode decides whether the item is a Button, which setItemPadding pads differently;
        // only "BTNMODE" and "TEVMODE" create a view.
        switch (mode) {
            case "BTNMODE":// 按钮模式
                tv = new Button(context);
                break;
            case "TEVMODE":// 文字模式
                tv = new TextView(context);
                break;
        }
        tv.setText(item);
        tv.setTextSize(itemTextSize);
        tv.setBackgroundResource(itemBGResNor);
        tv.setTextColor(itemTextColorNor);
        setItemPadding((X) tv);
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(true);
        // Width is capped at twice the item height, and the single-line ellipsis trims longer text
        // at the end.
        tv.setMaxWidth(childViewHeight * 2);
        // Fixed mode uses the configured width and height; otherwise the item wraps its content.
        if (fixedChildSize) {
            tv.setLayoutParams(new ViewGroup.LayoutParams(childViewWidth, childViewHeight));
        } else {
            tv.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(tv);
    }

    /**
     * Receives the clicked item's index within this group and the value set by setGroupPos.
     */
    public interface OnGroupItemClickListener {
        void onItemClick(int positionInGroup, int groupPosition);
    }
}
