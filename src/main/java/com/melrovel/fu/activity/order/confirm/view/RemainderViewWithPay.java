/*
 * Shows a balance row with a checkbox on the order confirm page and passes checkbox taps to a
 * RemainderInterface callback, so the host decides what the tap means. bindData sets visibility
 * and the default check state from a RemainderBean. setRemainderPrice fills in the amount, and the
 * setters let the host drive the checkbox directly. Every visibility change goes through the
 * overridden setVisibility, which asks a GroupLinearLayout parent to lay out again.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.RemainderBean;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.view.GroupLinearLayout;

/**
 * 带支付的余额view
 *
 */
public class RemainderViewWithPay extends FrameLayout {

    private TextView remainderPrice;
    private CheckBox remainderCheckBox;

    /**
     * Null until setRemainderInterface is called; taps before that change the checkbox but notify
     * nobody.
     */
    private RemainderInterface remainderInterface;

    public interface RemainderInterface {

        void onRemainderClick();

    }

    public RemainderViewWithPay(@NonNull Context context) {
        this(context, null);
    }

    public RemainderViewWithPay(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemainderViewWithPay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_remainder_with_pay, this);

        remainderPrice = findViewById(R.id.tvRemainderPrice);
        remainderCheckBox = findViewById(R.id.cbRemainder);
    }

    private void bindListeners() {
        // A CheckBox toggles itself before its OnClickListener runs, so the callback can read the
        // new state through isChecked.
        remainderCheckBox.setOnClickListener(view -> {
            if (remainderInterface != null) {
                remainderInterface.onRemainderClick();
            }
        });
    }

    public void bindData(RemainderBean remainderBean) {

        // Unchecking here keeps isChecked false while the row is hidden.
        if (remainderBean == null || !remainderBean.isShowRemainder()) {
            remainderCheckBox.setChecked(false);
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Checked by default unless the bean reports that the limit is reached.
        remainderCheckBox.setChecked(!remainderBean.isReachLimit());

    }

    public void setRemainderPrice(int price) {
        String remainder = BYNumberHelper.formatCents(price, BYNumberHelper.zeroPattern);
        remainderPrice.setText("¥" + remainder);

        // This only hides the view: a positive price never shows it again, and a later bindData
        // sets VISIBLE whatever the price. Call setRemainderPrice after bindData if a zero price
        // should stay hidden.
        if (price <= 0) {
            setVisibility(GONE);
        }
    }

    public void setCheckedAndEnabled(boolean checked, boolean enable) {
        remainderCheckBox.setChecked(checked);
        remainderCheckBox.setEnabled(enable);
    }

    public boolean isChecked() {
        return remainderCheckBox.isChecked();
    }

    public void setCbRemainderCheck(boolean isCheck) {
        remainderCheckBox.setChecked(isCheck);
    }

    public void setCbRemainderEnabled(boolean isEnable) {
        remainderCheckBox.setEnabled(isEnable);
    }

    public void setRemainderInterface(RemainderInterface remainderInterface) {
        this.remainderInterface = remainderInterface;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Layout is requested only when the parent is a GroupLinearLayout, so that container
        // re-measures after this row appears or disappears.
        if (getParent() != null && getParent() instanceof GroupLinearLayout) {
            getParent().requestLayout();
        }
    }
}
