/*
 * Shows a tab bar with two mutually exclusive type tabs (sale reports 1, new reports 2) and a
 * category entry that toggles its own checked icon. Clicks go through onClick, which does nothing
 * until a listener is set. Type taps run setTypeCheck, which checks the tapped tab, unchecks the
 * other and reports its type only when the selection actually changes. A category tap marks the
 * category checked and asks the listener to react; clearing that mark is left to callers through
 * setCategoryChecked.
 */
package com.melrovel.design.view.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChannelTabView extends FrameLayout implements View.OnClickListener {

    private CheckedTextView saleTypeView;
    private CheckedTextView newTypeView;
    private FrameLayout categoryView;
    private CheckedTextView categoryNameView;
    private OnTabClickListener tabClickListener;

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
        saleTypeView.setOnClickListener(this);
        newTypeView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_tab_indesign, this);
        saleTypeView = findViewById(R.id.saleType);
        newTypeView = findViewById(R.id.newType);
        categoryView = findViewById(R.id.category);
        categoryNameView = findViewById(R.id.categoryName);
    }

    /**
     * Only the two type tabs are unchecked here; the category entry's checked state is never
     * touched.
     */
    private void setOtherTypeUnCheck(CheckedTextView checkedTextView) {
        if (saleTypeView != checkedTextView) {
            if (saleTypeView.isChecked()) {
                saleTypeView.setChecked(false);
            }
        }

        if (newTypeView != checkedTextView) {
            if (newTypeView.isChecked()) {
                newTypeView.setChecked(false);
            }
        }
    }

    private void setTypeCheck(CheckedTextView checkedTextView) {
        // Tapping the already-checked tab returns here, so the listener is not called again.
        if (checkedTextView.isChecked()) {
            return;
        }
        checkedTextView.setChecked(true);
        setOtherTypeUnCheck(checkedTextView);
        // Type codes are fixed: 1 for the sale tab and 2 for the new tab.
        if (checkedTextView == saleTypeView) {
            if (tabClickListener != null) {
                tabClickListener.onTypeSelected(1);
            }
        }
        if (checkedTextView == newTypeView) {
            if (tabClickListener != null) {
                tabClickListener.onTypeSelected(2);
            }
        }
    }

    /**
     * Unlike setTypeCheck, this has no already-checked guard, so it reports type 1 even when sale
     * is already selected, which suits a programmatic reset.
     */
    public void selectSaleType() {
        saleTypeView.setChecked(true);
        setOtherTypeUnCheck(saleTypeView);
        if (tabClickListener != null) {
            tabClickListener.onTypeSelected(1);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without a listener, taps change nothing at all, not even the checked states.
        if (tabClickListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.saleType) {
            setTypeCheck(saleTypeView);
        } else if (v.getId() == R.id.newType) {
            setTypeCheck(newTypeView);
        } else if (v.getId() == R.id.category) {
            // The category is marked checked before the callback; nothing here unchecks it, so the
            // listener side must call setCategoryChecked(false).
            setCategoryChecked(true);
            tabClickListener.onCategoryClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCategoryChecked(boolean checked) {
        categoryNameView.setChecked(checked);
        int iconRes = checked ? R.mipmap.icon_choose_select_design
                : R.mipmap.icon_choose_nor_design;
        // The arrow icon is placed on the right side and swapped with the checked state.
        categoryNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getContext().getResources().getDrawable(iconRes), null);
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTypeSelected(int type);

        void onCategoryClick();
    }

}
