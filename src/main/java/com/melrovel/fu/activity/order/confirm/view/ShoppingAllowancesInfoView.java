/*
 * Shows a shopping-allowance deduction row with balance, amount used, a hint and a checkbox,
 * inflating one of two layouts chosen by a boolean styled attribute. setData stores the bean and
 * redraws the row. Checkbox changes write isChecked back into that same bean, toggle the hint and
 * notify an IShoppingAllowances listener. A show event is logged the first time a non-null bean is
 * drawn.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.ShoppingAllowancesInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 抵扣使用的购物津贴相关信息view
 *
 */
public class ShoppingAllowancesInfoView extends FrameLayout {

    private TextView balanceView;
    private TextView useSumView;
    private TextView hintView;
    private CheckBox checkBox;
    
    /**
     * Shared with the caller: the checkbox listener writes isChecked into this object, so the
     * caller's bean reflects the user's choice.
     */
    private ShoppingAllowancesInfoBean allowancesBean;
    private IShoppingAllowances allowancesListener;
    private boolean withPayLayout;

    /**
     * Kept per view instance; once true, the show event is never sent again, even for new data.
     */
    private boolean hasTrackedShow = false;

    private Context context;

    public interface IShoppingAllowances {

        void onAllowancesChanged(boolean isChecked, ShoppingAllowancesInfoBean bean);

    }

    public ShoppingAllowancesInfoView(@NonNull Context context) {
        this(context, null);
    }

    public ShoppingAllowancesInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingAllowancesInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before initViews, because findViewById finds the children only after one of the
        // layouts has been inflated into this view.
        setLayout(attrs);
        initViews();
        bindListeners();
    }

    private void initViews() {

        balanceView = findViewById(R.id.tvAllowancesBalance);
        useSumView = findViewById(R.id.tvUseAllowancesSumPrice);
        hintView = findViewById(R.id.tvAllowancesHint);
        checkBox = findViewById(R.id.cbAllowancesBalance);
    }

    private void bindListeners() {

        // Fires on taps and on any setChecked call that changes the state, so updateView can
        // notify the listener during setData.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                hintView.setVisibility(VISIBLE);
                if (allowancesBean != null) {
                    allowancesBean.isChecked = true;
                }
            } else {
                if (allowancesBean != null) {
                    allowancesBean.isChecked = false;
                }
                hintView.setVisibility(GONE);
            }
            // Called even when no bean has been set, in which case the listener receives null.
            if (allowancesListener != null) {
                allowancesListener.onAllowancesChanged(isChecked, allowancesBean);
            }
        });
    }

    private void updateView() {
        if (allowancesBean == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // For a balance string "12.50" this reads "购物津贴（余额¥12.50）".
        balanceView.setText(String.format("购物津贴（余额%1$s%2$s）", "¥", allowancesBean.allowancesBalanceStr));
        useSumView.setText("¥" + allowancesBean.useAllowancesSumPriceStr);
        // Triggers the change listener only if the bean's flag differs from the current checkbox
        // state.
        checkBox.setChecked(allowancesBean.isChecked);

        if (!hasTrackedShow) {
            hasTrackedShow = true;
            Utils.getBiUtils()
                    .getUbUtils()
                    .trackUbUrgent("jintie_ddqr.event_jintie_show", getPclkp(), context instanceof IBiParamSource ? (IBiParamSource) context : null);
        }

    }

    private String getPclkp() {

        if (allowancesBean == null) {
            return null;
        }

        // With balance "12.50" and used "3.00" this returns "total=12.50&use=3.00".
        return "total=" + allowancesBean.allowancesBalanceStr + "&use=" + allowancesBean.useAllowancesSumPriceStr;
    }

    private void setLayout(AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderConfirmValue);
        // Reads the first attribute of OrderConfirmValue. If it is absent in XML, or attrs is null
        // from the shorter constructors, the plain layout is used.
        withPayLayout = a.getBoolean(0, false);

        a.recycle();

        if (withPayLayout) {
            LayoutInflater.from(context).inflate(R.layout.view_order_confirm_shopping_allowances_with_pay, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_order_confirm_shopping_allowances, this);
        }
    }

    public void setData(ShoppingAllowancesInfoBean shoppingAllowancesInfoBean) {

        allowancesBean = shoppingAllowancesInfoBean;

        updateView();
    }

    public void setShoppingAllowancesListener(IShoppingAllowances allowancesListener) {
        this.allowancesListener = allowancesListener;
    }
}
