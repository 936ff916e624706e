/*
 * Shows one received red packet with sharer, product, count, expiry, a selection checkbox and, for
 * multi-packet items, a quantity editor. Tapping the content opens the item's router URL after
 * logging a tracking event. Toggling the checkbox stores the selection in the item. Both selection
 * changes and quantity changes are passed on to the single OnChangeListener.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.ReceiveItemBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 红包列表中的每一个红包礼包~
 */
@NBSInstrumented
public class RedPacketReceiveView extends FrameLayout implements
        View.OnClickListener, RedPacketReceiveEditView.OnNumChangeListener {

    private TextView sharerText;
    private CheckBox selectCheck;
    private ImageView productImage;
    private TextView titleText;
    private TextView numText;
    private TextView timeText;

    private RedPacketReceiveEditView numEditView;

    private ReceiveItemBean receiveItem;
    private OnChangeListener changeListener;

    public RedPacketReceiveView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketReceiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketReceiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_red_packet_receive, this);

        sharerText = (TextView) findViewById(R.id.sharerText);
        selectCheck = (CheckBox) findViewById(R.id.selectCheck);
        productImage = (ImageView) findViewById(R.id.productImage);
        titleText = (TextView) findViewById(R.id.titleText);
        numText = (TextView) findViewById(R.id.numText);
        timeText = (TextView) findViewById(R.id.timeText);
        numEditView = (RedPacketReceiveEditView) findViewById(R.id.numEditView);

        // The checkbox and four content views share one handler. onClick treats every id except
        // the checkbox as a request to open the item.
        selectCheck.setOnClickListener(this);
        productImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        numText.setOnClickListener(this);
        timeText.setOnClickListener(this);

        // Quantity edits are relayed through onChange to this view's own listener.
        numEditView.setOnNumChangeListener(this);
    }

    @Override
    public void onChange() {
        if (changeListener != null) changeListener.onChange();
    }

    @Override
    public void onClick(View v) {

        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Clicks before bindData are ignored, with the exit call paired before returning.
        if (receiveItem == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (v.getId() != R.id.selectCheck) {
            trackReceivedClick();
            // The context must be an Activity for this cast to succeed.
            Utils.getRouterUtils().openUrl((Activity) getContext(), receiveItem.getRouterUrl());
        } else {
            // A CheckBox toggles its state before the click listener runs, so isChecked already
            // holds the new value.
            receiveItem.setSelect(selectCheck.isChecked());

            if (changeListener != null) changeListener.onChange();
        }


        NBSActionInstrumentation.onClickEventExit();
    }

    private void trackReceivedClick(){
        // Passes the context as the parameter source only if it implements IBiParamSource;
        // otherwise null.
        Utils.getBiUtils().getUbUtils().trackUb("myhb_myhongbao.received", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }

    /**
     * A null item returns early and keeps the previous binding.
     */
    public void bindData(ReceiveItemBean receiveItem, String txt_albumId) {
        if (receiveItem == null) return;

        this.receiveItem = receiveItem;

        selectCheck.setChecked(receiveItem.isSelect());
        sharerText.setText(receiveItem.getSharerName());
        ImageLoaderUtil.displayStretched(receiveItem.getImageUrl(), productImage);
        titleText.setText(receiveItem.getGoodsName());
        numText.setText(receiveItem.getCountString());
        timeText.setText(receiveItem.getExpirationTime());

        if (receiveItem.onlyOnePacket()) {
            //单个红包不显示数量编辑view
            numEditView.setVisibility(GONE);
        } else {
            numEditView.setVisibility(VISIBLE);
            //设置红包数量edit数据
            numEditView.setData(receiveItem);
        }

    }

    /**
     * Receives both checkbox and quantity changes through onChange.
     */
    public void setOnSelectListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onChange();
    }

}
