/*
 * Header above the record list that summarizes income in one of two layouts picked by type. Type 2
 * shows the current-month layout with one amount; type 1 shows the all-month layout with two
 * amounts. Each constructor inflates the layout and finds its views before bindData can be called.
 */
package com.melrovel.fu.activity.shop.withdrawDesc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.withdraw.WithDrawDescModel;

@Deprecated
public class WithdrawDescHeaderView extends FrameLayout {
    private View currentMonthLayout, allMonthLayout;
    private TextView currentMonthProfit, allMonthBeforeProfit, allMonthAfterProfit;

    public WithdrawDescHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.withdraw_desc_header_view, this, true);
        currentMonthLayout = findViewById(R.id.currentMonthView);
        currentMonthProfit = findViewById(R.id.currentMonthProfit);
        allMonthLayout = findViewById(R.id.allMonthView);
        allMonthBeforeProfit = findViewById(R.id.allMonthBeforeProfit);
        allMonthAfterProfit = findViewById(R.id.allMonthAfterProfit);
    }

    public WithdrawDescHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WithdrawDescHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * A null income returns early and leaves both layouts as inflated; a type other than 1 or 2
     * changes nothing either. Amounts are shown as the server's strings, with no formatting, and
     * an empty string is shown as "0.00".
     */
    public void bindData(WithDrawDescModel.Income income, int type) {
        if (income == null) {
            return;
        }

        if (type == 2) {
            //当月
            currentMonthLayout.setVisibility(VISIBLE);
            allMonthLayout.setVisibility(GONE);
            if (!TextUtils.isEmpty(income.monthlyBeforeTax)) {
                currentMonthProfit.setText(income.monthlyBeforeTax);
            } else {
                currentMonthProfit.setText("0.00");
            }

        } else if (type == 1) {
            //全月
            currentMonthLayout.setVisibility(GONE);
            allMonthLayout.setVisibility(VISIBLE);

            // The two all-month amounts fall back to "0.00" separately, so one can show a value
            // while the other shows zero.
            if (!TextUtils.isEmpty(income.waintingWithdraw)) {
                allMonthBeforeProfit.setText(income.waintingWithdraw);
            } else {
                allMonthBeforeProfit.setText("0.00");
            }

            if (!TextUtils.isEmpty(income.hasWithdrawn)) {
                allMonthAfterProfit.setText(income.hasWithdrawn);
            } else {
                allMonthAfterProfit.setText("0.00");
            }

        }

    }
}
