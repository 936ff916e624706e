/*
 * Shows a tappable row on the order confirm page whose title comes from a ReturnWithoutWorryBean.
 * Tapping opens an OrderConfirmReturnWithoutWorryDialog for the current bean and logs a click
 * event. setData stores the bean that the click handler later reads and decides whether the row is
 * shown.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.dialog.OrderConfirmReturnWithoutWorryDialog;
import com.melrovel.fu.model.order.ReturnWithoutWorryBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * 退货无忧view，用于订单确认页
 *
 */
public class ReturnWithoutWorryView extends FrameLayout {

    private TextView titleView;
    private OrderConfirmReturnWithoutWorryDialog withoutWorryDialog;

    /**
     * Read by the click handler when it builds the dialog; set only through setData.
     */
    private ReturnWithoutWorryBean bean;

    public ReturnWithoutWorryView(@NonNull Context context) {
        this(context, null);
    }

    public ReturnWithoutWorryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnWithoutWorryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupClickListener();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_return_without_worry, this);

        titleView = findViewById(R.id.tvReturnWithoutWorryTag);
    }

    private void setupClickListener() {

        // The dialog is built on the first click and then reused. setData drops it, so the next
        // click builds it again with the latest bean.
        ReClickHelper.setOnClickListener(this, (v) -> {
            if (withoutWorryDialog == null) {
                withoutWorryDialog = new OrderConfirmReturnWithoutWorryDialog(getContext(), bean);
            }
            withoutWorryDialog.show();
            // Logs every tap, passing the context as the parameter source only when it implements
            // IBiParamSource, otherwise null.
            Utils.getBiUtils().getUbUtils().trackUb("Order_confirmation_wyth_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            });

    }

    public void setData(ReturnWithoutWorryBean bean) {
        this.bean = bean;
        // Cleared before the visibility check, so even a hidden or null bean discards a dialog
        // built for older data.
        withoutWorryDialog = null;

        // Only the exact string "1" in isShow shows the row; null, "0" or any other value hides
        // it.
        if (bean == null || !"1".equals(bean.isShow)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        titleView.setText(bean.title);

    }



}
