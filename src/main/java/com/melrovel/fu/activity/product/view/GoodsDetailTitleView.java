/*
 * Product detail top bar with two modes: a RadioGroup of tabs, or a plain title. setTitle switches
 * to the title and showTabs switches back. Tab buttons are collected from the group's children at
 * inflation, and a click is reported to the listener as the button's index in child order.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 商品详情页顶部导航TitleView
 */
@NBSInstrumented
public class GoodsDetailTitleView extends FrameLayout implements View.OnClickListener {
    private RadioGroup tabGroup;
    /**
     * Filled from the group's children in order; each child must be a RadioButton or the cast in
     * initViews fails.
     */
    private RadioButton[] tabButtons;

    private TextView titleText;

    private OnTitleItemClickListener itemClickListener;

    public interface OnTitleItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public GoodsDetailTitleView(Context context) {
        this(context, null);
    }


    public GoodsDetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_product_title, this, true);
        tabGroup = (RadioGroup) findViewById(R.id.vpt_rdogp);
        tabButtons = new RadioButton[tabGroup.getChildCount()];
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabButtons[i] = (RadioButton) tabGroup.getChildAt(i);
            tabButtons[i].setOnClickListener(this);
        }
        titleText = (TextView) findViewById(R.id.vpt_txt_title);
    }

    public void setTitle(String title) {
        tabGroup.setVisibility(GONE);
        titleText.setText(title);
        titleText.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // With no listener, the click is ignored here, but the RadioButton has still checked
        // itself.
        if (itemClickListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        for (int i = 0; i < tabButtons.length; i++) {
            // Compared by identity, so the reported index is the button's child position.
            if (tabButtons[i] == view) {
                itemClickListener.onItemClick(view, i);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setItemClickable(boolean v) {
        for (RadioButton button : tabButtons) {
            button.setClickable(v);
        }
    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The index must be below the tab count; checking one button through its RadioGroup unchecks
     * the others, and onItemClick is not called.
     */
    public void setSelectedTitleItem(int index) {
        tabButtons[index].setChecked(true);
    }

    public void showTabs() {
        tabGroup.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
    }

}
