/*
 * A plus and minus counter for how many red packets to use, kept between a minimum and a maximum.
 * Each change goes through applyNum, which updates the buttons, writes the count into the bound
 * item, shows it and notifies the listener. Limits are enforced by disabling buttons at the
 * bounds, not by clamping the value, so the starting value set by setData or setEditNum is taken
 * as given.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.ReceiveItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 收到的修改红包数
 */
@NBSInstrumented
public class RedPacketReceiveEditView extends FrameLayout implements View.OnClickListener {

    //可以选择的最少数量
    private int minNum;
    //可以选择的最大数量
    private int maxNum;
    //当前数量
    private int currentNum;

    private TextView reduceButton;
    private TextView addButton;
    private TextView numEditText;

    private ReceiveItemBean receiveItem;
    private OnNumChangeListener numChangeListener;

    public RedPacketReceiveEditView(Context context) {
        this(context, null);
    }

    public RedPacketReceiveEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketReceiveEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_red_packet_num_edit, this, true);

        reduceButton = (TextView) findViewById(R.id.reduceButton);
        numEditText = (TextView) findViewById(R.id.numEditText);
        addButton = (TextView) findViewById(R.id.addButton);

        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Add stays enabled while below maxNum, and reduce stays enabled while above minNum. At a
     * bound the button is disabled, so clicks cannot move the count past it.
     */
    private void updateButtons() {

        addButton.setEnabled(currentNum < maxNum);

        reduceButton.setEnabled(currentNum > minNum);

    }

    /**
     * The item is updated before the listener runs, so a listener reading the item sees the new
     * count.
     */
    private void applyNum() {
        updateButtons();

        if (receiveItem != null) receiveItem.setEditNum(currentNum);

        numEditText.setText(String.valueOf(currentNum));

        if (numChangeListener != null) numChangeListener.onChange();
    }

    /**
     * Widens the int count to long.
     */
    public long getEditNum() {
        return currentNum;
    }

    @Override
    public void onClick(View v) {

        NBSActionInstrumentation.onClickEventEnter(v, this);

        int id = v.getId();
        // Increments by one without checking. The bound comes from updateButtons having disabled
        // the button at maxNum.
        if (id == R.id.addButton) {
            currentNum++;
            applyNum();
        } else if (id == R.id.reduceButton) {
            currentNum--;
            applyNum();
        }


        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * receiveItem must be non-null. The range is 1 to the item's count. For example, count 3 and
     * editNum 1 starts with reduce disabled; two adds reach 3 and disable add.
     */
    public void setData(ReceiveItemBean receiveItem) {

        this.receiveItem = receiveItem;

        minNum = 1;
        maxNum = receiveItem.getCount();
        currentNum = receiveItem.getEditNum();

        applyNum();
    }

    /**
     * The given value becomes the minimum, so the count can only rise from there, up to 99. If an
     * item was bound earlier, applyNum also writes the value into it.
     */
    public void setEditNum(int editNum) {
        this.currentNum = editNum;
        this.minNum = editNum;
        this.maxNum = 99;

        applyNum();
    }

    public void setOnNumChangeListener(OnNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public interface OnNumChangeListener {
        void onChange();
    }

}
