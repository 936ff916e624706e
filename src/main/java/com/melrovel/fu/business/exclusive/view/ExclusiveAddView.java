/*
 * Quantity stepper inflated from its own layout. The minus and plus buttons only report a step to
 * the listener, 0 for minus and 1 for plus, and never change the number themselves. setNumberView
 * is what shows the value, clamped to the minNumber to maxNumber range, with the plus icon grayed
 * at the upper bound. The count shown therefore changes only when the owner calls setNumberView
 * again.
 */
package com.melrovel.fu.business.exclusive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ExclusiveAddView extends FrameLayout implements View.OnClickListener {

    private ImageView reduceButton;
    private TextView numberView;
    private ImageView addButton;
    private ShopcartNumberChangeListener numberChangeListener;
    /**
     * Bounds 1 and 2 are fixed here and have no setter, so setNumberView only ever shows 1 or 2.
     */
    private int minNumber = 1;
    private int maxNumber = 2;

    public ExclusiveAddView(@NonNull Context context) {
        this(context, null);
    }

    public ExclusiveAddView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which inflates the layout.
        this(context, attrs, -1);
    }

    public ExclusiveAddView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shopcart_add_view_for_exclusive, this, true);
        reduceButton = findViewById(R.id.iv_reduceView);
        numberView = findViewById(R.id.numberView);
        addButton = findViewById(R.id.iv_addView);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the click handling. The switch reports
        // taps whatever count is shown, so enforcing the limits is left to the listener.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_reduceView:
                if (numberChangeListener != null) {
                    numberChangeListener.onNumberChanged(0);
                }
                break;
            case R.id.iv_addView:
                if (numberChangeListener != null) {
                    numberChangeListener.onNumberChanged(1);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setNumberView(String number) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. Example: "0"
        // shows 1 with the normal plus icon, and "5" shows 2 with the gray plus icon.
        int i = Integer.parseInt(number);
        if (i <= minNumber) {
            i = minNumber;
        }
        if (i >= maxNumber) {
            i = maxNumber;
            addButton.setImageResource(R.drawable.icon_editor_list_plus_gray);
        } else {
            addButton.setImageResource(R.drawable.icon_editor_list_plus);
        }
        numberView.setText(String.valueOf(i));
    }

    public void setShopcartNumberChangeListener(ShopcartNumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    public interface ShopcartNumberChangeListener {

        /**
         * @param numberChange 加减变化，1：加1  0：减1
         */
        void onNumberChanged(int numberChange);
    }

}
