/*
 * Builds a horizontal row of tab buttons, one inflated per title with a divider between them, and
 * tracks at most one selected button. The constructor runs init, which styles the row and calls
 * initButtons. Each button stores its position as a tag, so a click can select it and then notify
 * the registered OnItemClickListener. Selection swaps a button's text colour and its icon between
 * iconList and iconSelectList, and currentItemIndex holds -1 when nothing is selected. removeItem
 * edits the caller's three lists and rebuilds every button.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class BYTabHost4Editor extends LinearLayout {

    private List<String> titleList;
    private List<Integer> iconList;
    private List<Integer> iconSelectList;
    private Context ct;
    private ViewGroup.LayoutParams params;
    private List<RelativeLayout> buttonList;
    private OnItemClickListener onItemClickListener;
    private boolean isEnabled = true;
    /**
     * Index into buttonList of the highlighted button, or -1 for none. selectItem, unSelectItem
     * and removeItem keep it in step with the colours shown.
     */
    private int currentItemIndex = -1;

    /**
     * The three lists are kept by reference and run in parallel, so both icon lists need an entry
     * at every index of titleList. removeItem later shrinks these same list objects.
     */
    public BYTabHost4Editor(Context context, ViewGroup.LayoutParams params,
                            List<String> titleList, List<Integer> iconList, List<Integer> editorButtonSelectIcons) {
        super(context);
        this.ct = context;
        this.params = params;
        this.titleList = titleList;
        this.iconList = iconList;
        this.iconSelectList = editorButtonSelectIcons;
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        setBackgroundColor(Color.parseColor("#ffffff"));
        setOrientation(HORIZONTAL);
        setLayoutParams(params);
        // Dividers appear only between neighbouring buttons, inset 10dp at each end.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.line_dropdown_vertical));
        setDividerPadding(BYSystemHelper.dp2px(ct, 10.0f));
        initButtons(titleList, iconList);
    }

    private void initButtons(List<String> titleList, List<Integer> iconList) {
        if (titleList == null || titleList.size() == 0) {
            return;
        }
        // Every button starts out counting one unit of weight, and buttons with an empty title are
        // taken back out below.
        int sumWeight = titleList.size();
        buttonList = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            RelativeLayout button = (RelativeLayout) View.inflate(ct, R.layout.layout_tabhost_button, null);
            ImageView icon = (ImageView) button.findViewById(R.id.iv_save_icon);
            TextView title = (TextView) button.findViewById(R.id.tv_title);
            // The tag is the button's position, which the click handler reads back to know which
            // index to select.
            button.setTag(i);
            title.setText(titleList.get(i));
            icon.setImageResource(iconList.get(i));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);
            // Zero width lets weight alone decide the size, so an empty-title button keeps weight
            // 0 and collapses. For the titles Save, empty and Share the sum is 2, and each named
            // button gets half the row.
            params.width = 0;
            if (!titleList.get(i).equals("")) {
                params.weight = 1f;
            } else {
                sumWeight--;
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            button.setLayoutParams(params);
            buttonList.add(button);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The enter and exit trace calls wrap the whole handler and must stay paired.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (isEnabled) {
                        selectItem((Integer) v.getTag());
                        if (onItemClickListener != null) {
                            // This also runs when the tapped button was already selected, because
                            // selectItem returns early but the listener call does not depend on
                            // it. Either way currentItemIndex equals the tapped index here.
                            onItemClickListener.onClick(buttonList.get(currentItemIndex), currentItemIndex);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            addView(button);
        }
        setWeightSum(sumWeight);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Highlights itemIndex with the selected colour and icon, then restores the previously
     * selected button using iconList. itemIndex must lie within buttonList, and reselecting the
     * current index changes nothing.
     */
    public void selectItem(int itemIndex) {
        if (currentItemIndex == itemIndex) {
            return;
        }
        RelativeLayout button = buttonList.get(itemIndex);
        ImageView icon = (ImageView) button.findViewById(R.id.iv_save_icon);
        TextView title = (TextView) button.findViewById(R.id.tv_title);
        title.setTextColor(ct.getResources().getColor(R.color.text_color_b768a5));
        icon.setImageResource(iconSelectList.get(itemIndex));

        if (currentItemIndex != -1) {
            RelativeLayout originalButton = buttonList.get(currentItemIndex);
            ImageView oriIcon = (ImageView) originalButton.findViewById(R.id.iv_save_icon);
            TextView oriTitle = (TextView) originalButton.findViewById(R.id.tv_title);
            oriTitle.setTextColor(ct.getResources().getColor(R.color.main_text_color_523669));
            if (iconSelectList != null) {
                oriIcon.setImageResource(iconList.get(currentItemIndex));
            }
        }
        currentItemIndex = itemIndex;
    }

    /**
     * Restores the given button to normal colour and icon and clears the selection if it is the
     * selected one. This happens only when something is selected and the index is in range.
     */
    public void unSelectItem(int itemIndex) {
        if (currentItemIndex == -1) {
            return;
        }
        if (itemIndex >= 0 && itemIndex < titleList.size()) {
            RelativeLayout button = buttonList.get(itemIndex);
            ImageView icon = (ImageView) button.findViewById(R.id.iv_save_icon);
            TextView title = (TextView) button.findViewById(R.id.tv_title);
            title.setTextColor(ct.getResources().getColor(R.color.main_text_color_523669));
            icon.setImageResource(iconList.get(itemIndex));
            if (itemIndex == currentItemIndex) {
                currentItemIndex = -1;
            }
        }
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    /**
     * Drops the entry at buttonIndex from all three lists, then builds every button again, so
     * later buttons shift down one place and get new tags. An index outside the lists removes
     * nothing, but the row is still rebuilt and the selection cleared.
     */
    public void removeItem(int buttonIndex) {
        if (titleList == null || titleList.size() == 0) {
            return;
        }
        ListIterator<String> it = titleList.listIterator();
        int i = 0;
        while (it.hasNext()) {
            it.next();
            if (i == buttonIndex) {
                it.remove();//如果找到了索引号相同的就删除
                break;
            }
            i++;
        }

        ListIterator<Integer> itIco = iconList.listIterator();
        i = 0;
        while (itIco.hasNext()) {
            itIco.next();
            if (i == buttonIndex) {
                itIco.remove();//如果找到了索引号相同的就删除
                break;
            }
            i++;
        }

        ListIterator<Integer> itSelectIco = iconSelectList.listIterator();
        i = 0;
        while (itSelectIco.hasNext()) {
            itSelectIco.next();
            if (i == buttonIndex) {
                itSelectIco.remove();//如果找到了索引号相同的就删除
                break;
            }
            i++;
        }

        removeAllViews();
        // This is reset before rebuilding so that selectItem never tries to restore an old button
        // through a stale index.
        currentItemIndex = -1;
        initButtons(titleList, iconList);
    }

    /**
     * 点击事件监听器
     */
    public interface OnItemClickListener {

        void onClick(ViewGroup button, int index);

    }

    /**
     * Only records the flag and leaves the view's own enabled state as it was, so clicks still
     * arrive and are dropped inside the handler.
     */
    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
