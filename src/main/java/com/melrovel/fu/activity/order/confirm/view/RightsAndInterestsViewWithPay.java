/*
 * Shows a rights-and-interests deduction row with a checkbox on the order confirm page, or a
 * "none" text when there is no amount to deduct. bindData chooses between hidden, the none text
 * and the amount row, and checks the box by default when an amount exists. setPrice later swaps
 * only the price text and which section shows. isChecked reports a deduction only while the amount
 * row is visible, and checkbox taps go to a RightsAndInterestsInterface.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.rightsAndInterests.RightsAndInterestsInfoBean;

/**
 * 权益余额view
 */

public class RightsAndInterestsViewWithPay extends FrameLayout {

    // 没有权益余额
    private TextView noRightsView;

    // 权益余额
    private TextView priceView;

    // 权益余额部分
    private View contentLayout;

    // 权益余额选择框
    private CheckBox checkBox;

    private RightsAndInterestsInterface rightsInterface;

    public interface RightsAndInterestsInterface {

        void onRightsClick();

    }

    public RightsAndInterestsViewWithPay(@NonNull Context context) {
        this(context, null);
    }

    public RightsAndInterestsViewWithPay(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightsAndInterestsViewWithPay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_rights_and_interests_with_pay, this);

        noRightsView = findViewById(R.id.tv_no_rights_and_interests);
        priceView = findViewById(R.id.tv_rights_and_interests_price);
        contentLayout = findViewById(R.id.ll_rights_and_interests);
        checkBox = findViewById(R.id.cb_rights_and_interests);
    }

    private void bindListeners() {

        // A CheckBox has already toggled when this runs, so the host sees the new state through
        // isChecked.
        checkBox.setOnClickListener(view -> {
            if (rightsInterface != null) {
                rightsInterface.onRightsClick();
            }
        });
    }

    public void bindData(RightsAndInterestsInfoBean rightsBean, String source, boolean isShow) {

        // 来源为 "5" 时直接隐藏
        if ("5".equals(source)) {
            // Returns before any checkbox change, so the checkbox keeps whatever state it had.
            setVisibility(GONE);
            return;
        }


        // Hidden rows are unchecked, so a later isChecked on a visible amount row starts from
        // false.
        if (!isShow || rightsBean == null) {
            setVisibility(GONE);
            checkBox.setChecked(false);
            return;
        }

        setVisibility(VISIBLE);

        // 没有 权益余额
        if (isPriceEmpty(rightsBean.rightsAndInterestsPriceStr)) {
            contentLayout.setVisibility(GONE);
            noRightsView.setVisibility(VISIBLE);

            checkBox.setChecked(false);

            return;
        }

        // For a price string "12.50" the row shows "- ¥12.50".
        priceView.setText("- ¥" + rightsBean.rightsAndInterestsPriceStr);
        noRightsView.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);

        // 默认抵扣
        checkBox.setChecked(true);
    }

    /**
     * Treats null, "", "0", "0.0" and "0.00" as no amount; other zero spellings such as "0.000"
     * count as an amount.
     */
    private boolean isPriceEmpty(String priceStr) {
        return TextUtils.isEmpty(priceStr) || "0".equals(priceStr) || "0.0".equals(priceStr) || "0.00".equals(priceStr);
    }

    /**
     * Uses the same zero rules as isPriceEmpty but leaves the checkbox and this view's own
     * visibility alone, so the check state from bindData carries over.
     */
    public void setPrice(String pricestr) {
        if (pricestr != null && !pricestr.equals("") && !pricestr.equals("0") && !pricestr.equals("0.0") && !pricestr.equals("0.00")) {
            noRightsView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            priceView.setText("- ¥" + pricestr);
        } else {
            contentLayout.setVisibility(View.GONE);
            noRightsView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightsAndInterestsInterface(RightsAndInterestsInterface rightsInterface) {
        this.rightsInterface = rightsInterface;
    }

    public boolean isChecked() {
        // The checkbox can still be checked while the none text shows after setPrice, so its state
        // counts only while the amount row is visible.
        if (contentLayout.getVisibility() == View.GONE) {
            return false;
        }
        return checkBox.isChecked();
    }

}
