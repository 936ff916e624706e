/*
 * Implements a tab bar with two mutually exclusive type tabs and a separate category tab. The type
 * tabs are CheckedTextViews: checking one unchecks the other and reports type id 1 for sale or 2
 * for new to the listener. The category tab only marks its label checked and calls
 * onCategoryClicked. Taps do nothing until setOnTabClickListener is called, but selectSaleType can
 * check the sale tab from code at any time.
 */
package com.melrovel.fu.design.view.channel;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 频道Tab布局
 */
@NBSInstrumented
public class ChannelTabView extends FrameLayout implements View.OnClickListener {
    private OnTabClickListener tabClickListener;
    private CheckedTextView saleType;
    private CheckedTextView newType;
    /**
     * The frame receives the click, while the checked state and arrow icon belong to categoryName
     * inside it.
     */
    private FrameLayout category;
    private CheckedTextView categoryName;

    public ChannelTabView(Context context) {
        this(context, null);
    }

    public ChannelTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        saleType.setOnClickListener(this);
        newType.setOnClickListener(this);
        category.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_tab, this);
        saleType = (CheckedTextView) findViewById(R.id.saleType);
        newType = (CheckedTextView) findViewById(R.id.newType);
        category = (FrameLayout) findViewById(R.id.category);
        categoryName = (CheckedTextView) findViewById(R.id.categoryName);
    }

    /**
     * Unchecks whichever type tab is not the given one and leaves the given tab unchanged.
     */
    private void setOtherTypeUnCheck(CheckedTextView checkedTextView) {
        if (saleType != checkedTextView && saleType.isChecked()) {
            saleType.setChecked(false);
        }
        if (newType != checkedTextView && newType.isChecked()) {
            newType.setChecked(false);
        }
    }

    private void setTypeCheck(CheckedTextView checkedTextView) {
        // Tapping the tab that is already checked does nothing and sends no callback, so the
        // listener only sees real changes of type.
        if (!checkedTextView.isChecked()) {
            checkedTextView.setChecked(true);
            setOtherTypeUnCheck(checkedTextView);
            // The listener is notified only after both tabs show their new state.
            if (checkedTextView == saleType && tabClickListener != null) {
                tabClickListener.onTypeSelected(1);
            }
            if (checkedTextView == newType && tabClickListener != null) {
                tabClickListener.onTypeSelected(2);
            }
        }
    }

    /**
     * Unlike a tap, this always notifies the listener with 1, even when the sale tab was already
     * checked.
     */
    public void selectSaleType() {
        saleType.setChecked(true);
        setOtherTypeUnCheck(saleType);
        if (tabClickListener != null) {
            tabClickListener.onTypeSelected(1);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Without a listener, taps change no checked state at all.
        if (tabClickListener == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.saleType:
                setTypeCheck(saleType);
                break;
            case R.id.newType:
                setTypeCheck(newType);
                break;
            case R.id.category:
                // This only checks the category tab and leaves the type tabs alone; unchecking is
                // left to callers through setCategoryChecked(false).
                setCategoryChecked(true);
                tabClickListener.onCategoryClicked();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setCategoryChecked(boolean checked) {
        categoryName.setChecked(checked);
        // The arrow icon changes with the state and is drawn on the right at its intrinsic size.
        int resDrawable = checked ? R.drawable.icon_choose_select_design : R.drawable.icon_choose_nor_design;
        categoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(resDrawable), null);
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * The typeId is 1 for the sale tab and 2 for the new tab.
     */
    public interface OnTabClickListener {
        void onTypeSelected(int typeId);

        void onCategoryClicked();
    }
}
