/*
 * Builds a fixed row of four icon-over-label tabs from two parallel resource arrays and reports
 * taps by index. The constructor reads the text color, label size and icon padding from the
 * TabView styleable attributes, then creates the tabs. Each tab is a CheckedTextView tagged with
 * its position. The third and fourth tabs can be hidden through setMaskCannotChoose and
 * setTextCannotChoose.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TabView extends LinearLayout {

    private ColorStateList textColor;
    /**
     * Pixel size; it stays 0 unless labelTextSize is set in XML or a style.
     */
    private int labelTextSize;
    private int imagePadding;

    /**
     * Parallel to tabLabels: index i gives tab i's icon and label, and also its child position and
     * reported index.
     */
    private int[] tabIcons = {R.mipmap.icon_custom_photograph, R.mipmap.icon_custom_album, R.mipmap.icon_custom_compilation, R.mipmap.icon_custom_text};
    private int[] tabLabels = {R.string.design_tab_photo, R.string.design_tab_album, R.string.design_tab_compilation, R.string.design_tab_text};

    private TabSelectListener tabSelectListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        int count = typedArray.getIndexCount();

        // getIndexCount covers only attributes present in the XML or style, so missing ones keep
        // the field defaults.
        for(int i = 0; i < count; i ++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.TabView_textColor) {
                this.textColor = typedArray.getColorStateList(attr);
            } else if (attr == R.styleable.TabView_labelTextSize) {
                this.labelTextSize = typedArray.getDimensionPixelSize(attr, labelTextSize);
            } else if (attr == R.styleable.TabView_imagePadding) {
                this.imagePadding = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        typedArray.recycle();
        initTabs();
    }

    private void initTabs() {
        if (tabIcons.length != tabLabels.length) {
            throw new IllegalStateException("image number must equals label number");
        }
        int count = tabIcons.length;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 shares the row equally among the tabs after margins.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // 20 dp converted to pixels, used as the gap before every tab but the first.
        int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        for (int i = 0; i < count; i ++) {
            if (i > 0) {
                layoutParams.setMargins(marginLeft, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // Each tab gets its own copy, because the template's margins are changed on the next
            // pass.
            addTab(i, new LayoutParams(layoutParams));
        }
    }

    private void addTab(final int i, LayoutParams layoutParams) {
        CheckedTextView textView = new CheckedTextView(getContext());
        textView.setText(tabLabels[i]);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(tabIcons[i]), null, null);
        textView.setCompoundDrawablePadding(imagePadding);

        // Applied in pixels because labelTextSize was read with getDimensionPixelSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.labelTextSize);
        ColorStateList colorStateList = textColor;
        if (colorStateList == null) {
            // Opaque black when no textColor attribute was given.
            colorStateList = ColorStateList.valueOf(0xFF000000);
        }
        textView.setTextColor(colorStateList);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(Integer.valueOf(i));
        addView(textView, layoutParams);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Object tag = v.getTag();
                // The tag holds the position set in addTab, so the listener receives 0 to 3.
                if (tag instanceof Integer) {
                    int position = (Integer) tag;
                    if (TabView.this.tabSelectListener != null) {
                        tabSelectListener.onTabSelected(position);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置蒙板是否可选
     */
    public void setMaskCannotChoose(boolean cannotChoose) {
        if (getChildCount() == 0) {
            return;
        }
        // Child 2 is the third tab from the arrays; GONE removes it from the weight split, so the
        // other tabs widen.
        getChildAt(2).setVisibility(cannotChoose ? GONE : VISIBLE);
    }

    /**
     * 添加item点击回调
     */
    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * 设置文字是否可选
     */
    public void setTextCannotChoose(boolean cannotChoose) {
        if (getChildCount() == 0) {
            return;
        }
        // Child 3 is the last tab; hiding it has the same effect on the row as
        // setMaskCannotChoose.
        getChildAt(3).setVisibility(cannotChoose ? GONE : VISIBLE);
    }

    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}
