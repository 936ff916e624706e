/*
 * Lays out a horizontal row of equal-width tabs built from a string-array resource, a
 * drawable-array resource, or both, named by the view's styled attributes. Construction reads and
 * checks the attributes, then creates one TabItem per entry with the icon drawn above the label,
 * and selects tab 0. A tap on a tab only reports its index to the OnTabSelectedListener; the
 * highlighted tab changes only when setSelect is called, so a listener that wants the highlight to
 * follow taps must call it. setSelect and getSelectedTabIndex share selectedIndex and the tabs
 * list.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Tabhost
 */
public class BYTabHost extends LinearLayout {

    private CharSequence[] labels;
    private int[] drawableIds;

    private int tabPadding;
    private int drawablePadding;

    private int normalTextColor;
    private int selectedTextColor;
    private int textSize;
    /**
     * Screen density shared by all instances through dpToPx; 0 means it has not been read yet.
     */
    private static float density = 0;

    private OnTabSelectedListener listener;

    private List<TabItem> tabs = new ArrayList<TabItem>();
    /**
     * Stays -1 until the first setSelect, so that call has no previous tab to clear.
     */
    private int selectedIndex = -1;

    public BYTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BYTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs, defStyle);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 13dp gives 35.75 + 0.5 = 36.25, truncated to
     * 36. Density comes from the first context passed in and is reused afterwards.
     */
    private static int dpToPx(Context context, float dp) {
        if (density == 0) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            density = metrics.density;
        }

        return (int)(density * dp + 0.5f);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BYTabHost, defStyle,
                                                      0);

        // Attributes are read by position in the BYTabHost styleable: 3 is the label array, 2 the
        // drawable array, 5 and 0 the normal and selected colors (default black), 1 the icon
        // padding, 6 the tab padding (default 8dp) and 4 the text size (default 13dp).
        int labelResId = a.getResourceId(3, 0);
        int drawableResId = a.getResourceId(2, 0);
        normalTextColor = a.getColor(5, getResources().getColor(R.color.black));
        selectedTextColor = a.getColor(0, getResources().getColor(R.color.black));
        drawablePadding = a.getDimensionPixelSize(1, 0);
        tabPadding = a.getDimensionPixelSize(6, dpToPx(context, 8));
        textSize = a.getDimensionPixelSize(4, dpToPx(context, 13));

        a.recycle();

        // At least one of the two arrays must be declared, or construction throws.
        if (labelResId == 0 && drawableResId == 0) {
            throw new IllegalArgumentException(
                    "Attr \"labelResId\" and \"drawableResId\" didn't declared for BYTabHost. " +
                    "Please declare at least one.");
        }

        // When only icons are declared, labelResId is 0, the lookup throws NotFoundException, and
        // labels stays null.
        try {
            labels = context.getResources().getStringArray(labelResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Each entry resolves to a resource ID, 0 where an entry is not a resource; the array is
        // recycled in finally whether or not reading succeeds.
        TypedArray drawableIDs = null;
        try {
            drawableIDs = context.getResources().obtainTypedArray(drawableResId);
            int drawableIdsLen = drawableIDs.length();
            drawableIds = new int[drawableIdsLen];
            for (int i = 0; i < drawableIdsLen; i++) {
                drawableIds[i] = drawableIDs.getResourceId(i, 0);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            if (drawableIDs != null) {
                drawableIDs.recycle();
            }
        }

        // Both arrays missing or empty is an error even when their IDs were declared.
        if ((labels == null || labels.length == 0) &&
            (drawableIds == null || drawableIds.length == 0))
        {
            throw new IllegalStateException("mLabels and mDrawableIDs in BYTabHost is null.");
        }

        if (labels != null && drawableIds != null) {
            int labelsLen = labels.length;
            int drawableIdsLen = drawableIds.length;

            // When both have entries their counts must match, e.g. 4 labels with 3 icons throws;
            // an empty array on either side skips this check.
            if (labelsLen > 0 && drawableIdsLen > 0 && labelsLen != drawableIdsLen)
            {
                throw new IllegalStateException("mLabels and mDrawableIDs length (" +
                                                        labelsLen + "~" +
                                                        drawableIdsLen +
                                                        ") in BYTabHost don't match.");
            }
        }

        createTabs(context);
    }

    private void createTabs(Context context) {
        setOrientation(HORIZONTAL);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 under a weight sum equal to the tab count gives each tab the same
        // share: with 4 tabs each gets a quarter of the row.
        params.width = 0;
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        int childs = 0;

        // The tab count follows the labels when present, else the icons.
        if (labels != null) {
            childs = labels.length;
        } else {
            childs = drawableIds.length;
        }

        setWeightSum(childs);

        for (int i = 0; i < childs; i++) {
            final TabItem item = new TabItem(context);

            if (drawableIds != null && drawableIds.length > 0) {
                item.setIcon(drawableIds[i]);
            }

            if (labels != null && labels.length > 0) {
                item.setLabel(labels[i]);
            }

            item.setTag(i);
            addView(item, params);
            tabs.add(item);

            // Copied to a final local so each listener reports the index it was created for.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        setSelect(0);
    }

    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the index is already selected; otherwise checks and colors the new tab,
     * then returns the old one to the normal color. An index outside the tab range throws from
     * tabs.get before any state changes.
     */
    public void setSelect(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            TabItem item = tabs.get(selectedIndex);
            item.label.setChecked(true);
            item.label.setTextColor(selectedTextColor);

            if (this.selectedIndex != -1) {
                TabItem oldItem = tabs.get(this.selectedIndex);
                oldItem.label.setChecked(false);
                oldItem.label.setTextColor(normalTextColor);
            }

            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * One tab, inflated from textview_with_reddot; its CheckedTextView takes the host's padding,
     * color and size fields, so those must be read before tabs are created.
     */
    private class TabItem extends FrameLayout {

        public CheckedTextView label;
        private TextView redDotView;

        public TabItem(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.textview_with_reddot, this, true);

            label = (CheckedTextView) findViewById(R.id.checkedTv);
            redDotView = (TextView) findViewById(R.id.redDotView);

            label.setGravity(Gravity.CENTER);
            label.setPadding(tabPadding, tabPadding, tabPadding, 0);
            label.setTextColor(normalTextColor);
            // textSize is already in pixels, so the unit is PX to avoid scaling it a second time.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setCompoundDrawablePadding(drawablePadding);
        }

        /**
         * Places the drawable above the text at its intrinsic size.
         */
        public void setIcon(int drawableId) {
            label.setCompoundDrawablesWithIntrinsicBounds(null,
                                                          getContext().getResources().getDrawable(drawableId),
                                                          null,
                                                          null);
        }

        public void setLabel(CharSequence label) {
            this.label.setText(label);
        }
    }

    /**
     * Receives the tapped tab's index, even when that tab is already selected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tabIndex);
    }
}
