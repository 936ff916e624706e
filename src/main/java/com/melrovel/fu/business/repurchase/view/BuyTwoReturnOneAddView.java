/*
 * Provides the minus, number and plus control for a cart item in the rebate channel. setNumberView
 * clamps and shows the count, and each button tap asks ShopcartNumberChangeListener for the new
 * count instead of updating it locally. The number on screen therefore changes only when the
 * caller calls setNumberView again. Reducing at a count of 1 opens a confirmation dialog whose
 * confirm action calls onDeleteConfirmed.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 返利频道activity中的加减购物车的view
 */
@NBSInstrumented
public class BuyTwoReturnOneAddView extends FrameLayout implements View.OnClickListener {

    private TextView numberText;
    private TextView reduceButton;
    private TextView addButton;

    /**
     * These bounds are used only for the clamping in setNumberView; onClick compares against the
     * literals 100 and 1.
     */
    private int minNumber = 1;
    private int maxNumber = 100;
    /**
     * The last value set through setNumberView; it is 0 until the first call.
     */
    private int currentNumber;

    private ShopcartNumberChangeListener changeListener;

    public BuyTwoReturnOneAddView(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneAddView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BuyTwoReturnOneAddView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shopcart_add_view_for_mefy, this, true);
        reduceButton = findViewById(R.id.reduceView);
        numberText = findViewById(R.id.numberView);
        addButton = findViewById(R.id.addView);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.addView:
                // At 100 or more the tap only shows a toast and calls no listener.
                if (currentNumber >= 100) {
                    BYMyToast.makeShortToast(getContext(), "不能加购超过100件商品~").show();
                } else {
                    if (changeListener != null) {
                        changeListener.onNumberChanged(currentNumber + 1);
                    }
                }
                break;
            case R.id.reduceView:
                // Above 1 the tap requests one less; at 1, or at 0 before setNumberView has run,
                // the delete dialog opens instead.
                if (currentNumber > 1) {
                    if (changeListener != null) {
                        changeListener.onNumberChanged(currentNumber - 1);
                    }
                } else {
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context.
                    UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder((Activity) getContext());
                    builder.setTipText("您是否要删除本件商品？");
                    builder.setLeftText("取消");
                    builder.setRightText("确认");
                    // The cancel button has no action; only confirm reaches the listener.
                    builder.setRightAction(() -> {
                        if (changeListener != null) {
                            changeListener.onDeleteConfirmed();
                        }
                    });
                    builder.setCancelOnTouchOutside(true);
                    builder.setCancelable(true);
                    builder.build().show();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setNumberView(String currentNumberStr) {
        // parseInt throws NumberFormatException for null or non-numeric text. Examples: "0" shows
        // 1, "150" shows 100 and "7" shows 7.
        int tempNumber = Integer.parseInt(currentNumberStr);
        tempNumber = Math.max(tempNumber, minNumber);
        tempNumber = Math.min(tempNumber, maxNumber);
        currentNumber = tempNumber;
        numberText.setText(String.valueOf(currentNumber));
    }

    public void setShopcartNumberChangeListener(ShopcartNumberChangeListener listener) {
        this.changeListener = listener;
    }

    public interface ShopcartNumberChangeListener {

        /**
         * 数量变化
         *
         * @param newNumber 新的数据
         */
        void onNumberChanged(int newNumber);

        /**
         * 减少并且点击删除
         */
        void onDeleteConfirmed();
    }


}
